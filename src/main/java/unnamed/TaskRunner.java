package unnamed;

import java.util.Vector;

/**
 * TaskRunner calls update() on each queued action in order; index shows the progress and finished is set when all are done.
 */
public final class TaskRunner implements Runnable {
    private Vector actions;
    int index = 0;
    boolean finished;

    public TaskRunner(Vector actions) {
        this.actions = actions;
    }

    public final void run() {
        // size() is read each pass, so actions added while running are also run.
        for (index = 0; index < actions.size(); index++) {
            ((Updatable) actions.elementAt(index)).update();
        }
        finished = true;
    }

}
