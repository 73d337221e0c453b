package unnamed;

/**
 * One possible drop: the item's slot and type, packed as the inventory store keeps them, and the
 * chance in percent.
 */
public final class DropEntry {

    /**
     * These are kept apart here; ItemSprite packs them as slot | type << 16.
     */
    public int slot;

    public int type;

    public int chance;

    public DropEntry(int slot, int type, int chance) {
        this.slot = slot;
        this.type = type;
        this.chance = chance;
    }
}
