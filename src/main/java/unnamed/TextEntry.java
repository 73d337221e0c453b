package unnamed;

public final class TextEntry extends Group {

    /**
     * Kind 3; the value is looked up from Units by index.
     */
    public TextEntry(String label, Attack[] attacks, int index) {
        this.index = 3;
        this.name = label;
        this.icon = Units.getShieldImage(index);
        this.rarity = index;
        this.bonuses = attacks;
    }

}
