/*
 * Holds a function name and resolves it to a Callable through the given context's scope lookup.
 */
package unnamed;

public final class FunctionRef extends ParsedCommand {

	public FunctionRef(String name) {
		super(name);
	}

	public final Callable resolve(ScriptReturn context) {
		return context.scope.lookup(name);
	}

}
