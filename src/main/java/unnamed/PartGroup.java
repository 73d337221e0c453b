package unnamed;

public final class PartGroup extends Group {

    public PartGroup(String name, Attack[] attacks, int slot) {
        // kind is always 2; the icon is looked up by the same slot stored on the group.
        this.kind = 2;
        this.name = name;
        this.icon = Units.getSwordImage(slot);
        this.slot = slot;
        this.bonuses = attacks;
    }

}
