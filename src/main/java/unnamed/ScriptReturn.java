package unnamed;

/**
 * What a running script element sees: the variables, the registered functions, the Interpreter
 * and the value the last call returned.
 */
public final class ScriptReturn {

    public ScopedResolver scope;

    public Registry argument;

    public Interpreter result;

    Argument returnValue;

    public ScriptReturn(ScopedResolver scope, Registry argument) {
        this.scope = scope;
        this.argument = argument;
    }

    public final Argument getReturnValue() {
        return returnValue;
    }
}
