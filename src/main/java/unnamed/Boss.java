package unnamed;

public final class Boss extends Group {
    public Boss(String name, Attack[] attacks, int slot) {
        // Kind 4 marks a boss; its icon is derived from the slot.
        this.kind = 4;
        this.name = name;
        this.icon = Units.getHpImage(slot);
        this.slot = slot;
        this.bonuses = attacks;
    }
}
