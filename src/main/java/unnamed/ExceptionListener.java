package unnamed;

/**
 * Receives the errors that end a script.
 */
public interface ExceptionListener {

    /**
     * Interpreter2 passes this listener to the Interpreter it builds.
     */
    void handle(Exception e);
}
