package unnamed;

/**
 * Collects name and argument pairs, then freezes them with finish.
 */
public interface NamedItemCollection {

    void add(String name, Arguments arguments);

    void finish();

}
