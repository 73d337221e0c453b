package unnamed;

import java.util.Hashtable;

/**
 * The script's variables; a later value of a name replaces the earlier one.
 */
public final class RootScope implements VariableScope {

    /**
     * Hashtable refuses null keys, so add throws when item.name is null.
     */
    private Hashtable variables = new Hashtable();

    public final synchronized Argument lookup(String name) {
        return (Argument) variables.get(name);
    }

    public final synchronized void add(LabelledItem item) {
        // An item with a name already present replaces the earlier value under that key.
        variables.put(item.name, item);
    }

    public final synchronized void remove(String name) {
        variables.remove(name);
    }
}
