package unnamed;

public final class TextEntry extends Group {

    /**
     * Kind 3; the value is looked up from Units by index.
     */
    public TextEntry(String label, Attack[] attacks, int index) {
        this.kind = 3;
        this.label = label;
        this.value = Units.lookup(index);
        this.index = index;
        this.attacks = attacks;
    }

}
