package unnamed;

import com.velneren.parsing.interpretating.exceptions.BadCalculateableException;

public abstract class ParsedCommand extends Command2 {
	String name;
	public ParsedCommand(String ID) {
		name=ID;
	}
	/**
	 * Implementations may throw BadCalculateableException or ScriptException.
	 */
	public abstract Callable resolve(ScriptReturn a) throws BadCalculateableException, ScriptException;
}
