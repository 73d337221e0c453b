/*
 * A named Function whose subclasses turn a script context into a Callable.
 */
package unnamed;

import com.velneren.parsing.interpretating.exceptions.BadCalculateableException;

public abstract class ParsedCommand extends Command2 {
	String name;
	public ParsedCommand(String name) {
		this.name=name;
	}
	public abstract Callable resolve(ScriptReturn context) throws BadCalculateableException, ScriptException;
}
