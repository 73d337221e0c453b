/*
 * Names a function by its name and arity, so "f" with two quoted values becomes "f_2", and finds
 * it in the context's function table, throwing ScriptException when it is absent.
 */
package unnamed;

public final class OverloadedFunctionRef extends ParsedCommand {

	public 	QuotedArguments signature;
	
	public OverloadedFunctionRef(String name, 
								 QuotedArguments signature) {
		super((signature != null ? name + "_" + signature.values.length : name));
		this.signature = signature;
	}

	public final Callable resolve(ScriptReturn context) throws ScriptException {
		Assignment ret;
		if ((ret = context.functions.find(name)) == null) {
			throw	new ScriptException("no function with a name " + name);
		}
		
		return	ret;
	}

}
