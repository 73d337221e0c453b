package unnamed;

/**
 * Reads a quest file into LevelLoader's container. speak{name, description, event, next} is done by
 * dialogue event a<event>; kill{name, description, monster type, kills, next} by killing; rspeak{name,
 * description, npc, level, next} by talking to that NPC. next is the slot whose quest file follows
 * the quest, 0 for none.
 */
final class QuestCommandHandler implements NamedItemCollection {

    public final void add(String name, Arguments arguments) {
        String[] values = arguments.values;
        // The keyword order is speak, kill, rspeak, as in the file description.
        String[] keywords = LevelLoader.getKeywords();
        Entity quest;
        if (name.equals(keywords[0])) {
            quest = new NamedRecord(values[0], values[1], Integer.parseInt(values[2]));
        } else if (name.equals(keywords[1])) {
            quest = new BoundedEntity(values[0], values[1], Integer.parseInt(values[2]), Integer.parseInt(values[3]));
        } else if (name.equals(keywords[2])) {
            quest = new ObjectEntry(values[0], values[1], Integer.parseInt(values[2]), Integer.parseInt(values[3]));
        } else {
            // Any other command in the file is ignored.
            return;
        }
        // next is always the last value, whatever the quest kind.
        quest.setSlot(Integer.parseInt(values[values.length - 1]));
        // Quests go to the container's top level, in file order.
        LevelLoader.getContainer().children.addElement(quest);
    }

    public final void finish() {
    }
}
