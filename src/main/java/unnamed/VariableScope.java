package unnamed;

/**
 * A scope that script assignments write to.
 */
public interface VariableScope {

    Argument lookup(String name);

    /**
     * The item's name is its key, so RootScope replaces any earlier value under that name.
     */
    void add(LabelledItem item);

    void remove(String name);
}
