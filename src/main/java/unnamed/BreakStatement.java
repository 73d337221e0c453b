package unnamed;

/**
 * A script's break: Interpreter leaves the nearest enclosing loop when it reaches one.
 */
public final class BreakStatement extends Command2 {
}
