package unnamed;

public final class PartGroup extends Group {

    public PartGroup(String name, Attack[] attacks, int index) {
        // category is always 2; units are looked up by the same index stored on the group.
        this.category = 2;
        this.name = name;
        this.units = Units.lookup(index);
        this.index = index;
        this.attacks = attacks;
    }

}
