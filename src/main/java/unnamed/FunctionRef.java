package unnamed;

public final class FunctionRef extends ParsedCommand {

	public FunctionRef(String name) {
		super(name);
	}

	/**
	 * Looks the name up in the handle's scope, returning whatever that gives, null included.
	 */
	public final Callable resolve(ScriptReturn handle) {
		return handle.scope.lookup(name);
	}

}
