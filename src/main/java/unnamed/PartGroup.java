package unnamed;

public final class PartGroup extends Group {

    public PartGroup(String name, Attack[] attacks, int index) {
        // category is always 2; units are looked up by the same index stored on the group.
        this.index = 2;
        this.name = name;
        this.icon = Units.getSwordImage(index);
        this.rarity = index;
        this.bonuses = attacks;
    }

}
