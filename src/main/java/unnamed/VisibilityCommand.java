package unnamed;

/**
 * Passes the stored object number to RecordStorage.setDynamicVisibility on each update.
 */
public final class VisibilityCommand extends Updatable {

    private int slot;

    public VisibilityCommand(int slot) {
        this.slot = slot;
    }

    public final void update() {
        // Passes the same slot every time update runs; nothing here prevents repeats.
        RecordStorage.setDynamicVisibility(slot);
    }
}
