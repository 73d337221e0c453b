package unnamed;

/**
 * A value in a script; values are Callable so a lookup can return them in place of a function.
 */
public abstract class ScriptValue extends Callable {
}
