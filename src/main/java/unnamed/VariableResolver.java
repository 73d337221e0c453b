package unnamed;

/**
 * Finds a script variable or constant by name; null when there is none.
 */
public abstract class VariableResolver {

    /**
     * Callers must handle null, which means the name is unknown.
     */
    public abstract Argument lookup(String name);
}
