package unnamed;

/**
 * Collects name and handler pairs, then freezes them with finish.
 */
public interface NamedItemCollection {

    void add(String name, Arguments handler);

    void finish();

}
