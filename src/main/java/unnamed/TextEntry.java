package unnamed;

public final class TextEntry extends Group {

    /**
     * Kind 3; the icon is looked up from Units by slot.
     */
    public TextEntry(String name, Attack[] attacks, int slot) {
        this.kind = 3;
        this.name = name;
        this.icon = Units.getShieldImage(slot);
        this.slot = slot;
        this.bonuses = attacks;
    }

}
