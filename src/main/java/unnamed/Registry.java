/*
 * Synchronized map from name to Assignment; registering a name again replaces the earlier entry,
 * and find returns null for unknown names.
 */
package unnamed;

import java.util.Hashtable;

public final class Registry {
    private Hashtable handlers = new Hashtable();

    public final synchronized void register(Assignment assignment) {
        handlers.put(assignment.getName(), assignment);
    }

    public final synchronized Assignment find(String assignmentName) {
        return (Assignment) handlers.get(assignmentName);
    }
}
