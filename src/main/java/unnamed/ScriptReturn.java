package unnamed;

/**
 * What a running script element sees: the variables, the registered functions, the Interpreter
 * and the value the last call returned.
 */
public final class ScriptReturn {

    public ScopedResolver scope;

    public Registry functions;

    /**
     * The constructor does not set this, so it stays null until assigned.
     */
    public Interpreter interpreter;

    /**
     * Package-private, so only this package sets it; read through getReturnValue.
     */
    Argument returnValue;

    public ScriptReturn(ScopedResolver scope, Registry functions) {
        this.scope = scope;
        this.functions = functions;
    }

    public final Argument getReturnValue() {
        return returnValue;
    }
}
