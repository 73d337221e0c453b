package unnamed;

/**
 * Holds only a label for logging.
 */
public final class InfoScreen implements Describable {
    public final String getLabel() {
        return "Info class";
    }
}
