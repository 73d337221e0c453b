package unnamed;

/**
 * Lookup searches the active scope for a variable with this name. If it fails, it simply uses the name as a string literal.
 */
public final class Lookup extends ParsedCommand {
    public Lookup(String value) {super(value);
    }
    /**
     * Variables take precedence over a literal of the same text.
     */
    public final Callable resolve(ScriptReturn context) {
        Argument arg = context.scope.lookup(name);
        if (arg != null) return arg;
        return new Literal(name);
    }
}
