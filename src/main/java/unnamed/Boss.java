package unnamed;

public final class Boss extends Group {
    public Boss(String name, Attack[] attacks, int level) {
        // Kind 4 marks a boss; its units are derived from the level.
        this.kind = 4;
        this.name = name;
        this.units = Units.forLevel(level);
        this.level = level;
        this.attacks = attacks;
    }
}
