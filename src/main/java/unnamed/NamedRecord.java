package unnamed;

public final class NamedRecord extends Entity {
    public NamedRecord(String name, String description, int level) {
        this.name = name;
        this.description = description;
        // count is always 2 for records built here.
        this.count = 2;
        this.level = level;
    }
}
