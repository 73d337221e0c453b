package unnamed;

public final class Boss extends Group {
    public Boss(String name, Attack[] attacks, int level) {
        // Kind 4 marks a boss; its units are derived from the level.
        this.index = 4;
        this.name = name;
        this.icon = Units.getHpImage(level);
        this.rarity = level;
        this.bonuses = attacks;
    }
}
