package unnamed;

/**
 * Adds nothing to Command2.
 */
public final class Stage extends Command2 {
}
