package unnamed;

/**
 * One possible drop: the item's slot (id) and type (count), packed as the inventory store keeps
 * them, and the chance in percent.
 */
public final class DropEntry {

    public int id;

    public int count;

    public int chance;

    public DropEntry(int id, int count, int chance) {
        this.id = id;
        this.count = count;
        this.chance = chance;
    }
}
