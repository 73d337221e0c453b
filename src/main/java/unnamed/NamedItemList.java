package unnamed;

import java.util.Vector;

/**
 * Gathers name and handler pairs in order; the arrays are filled only by finish.
 */
public final class NamedItemList implements NamedItemCollection {

    private Vector names = new Vector();

    private Vector handlers = new Vector();

    public String[] nameArray;

    public Arguments[] handlerArray;

    public final void add(String name, Arguments handler) {
        names.addElement(name);
        handlers.addElement(handler);
    }

    /**
     * Call after the last add; arrays stay null before that.
     */
    public final void finish() {
        nameArray = new String[names.size()];
        handlerArray = new Arguments[handlers.size()];
        names.copyInto(nameArray);
        handlers.copyInto(handlerArray);
    }

}
