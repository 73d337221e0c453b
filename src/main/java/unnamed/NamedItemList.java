package unnamed;

import java.util.Vector;

/**
 * Gathers name and argument pairs in order; the arrays are filled only by finish.
 */
public final class NamedItemList implements NamedItemCollection {

    private Vector names = new Vector();

    private Vector argumentLists = new Vector();

    public String[] nameArray;

    public Arguments[] argumentArray;

    public final void add(String name, Arguments arguments) {
        names.addElement(name);
        argumentLists.addElement(arguments);
    }

    /**
     * Call after the last add; arrays stay null before that.
     */
    public final void finish() {
        nameArray = new String[names.size()];
        argumentArray = new Arguments[argumentLists.size()];
        names.copyInto(nameArray);
        argumentLists.copyInto(argumentArray);
    }

}
