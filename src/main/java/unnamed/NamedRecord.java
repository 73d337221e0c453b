package unnamed;

public final class NamedRecord extends Entity {
    public NamedRecord(String name, String description, int level) {
        this.name = name;
        this.description = description;
        // kind is always 2 for records built here.
        this.kind = 2;
        this.level = level;
    }
}
