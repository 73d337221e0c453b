/*
 * A script error carrying a message, raised as an InterpretatingException.
 */
package unnamed;

import com.velneren.parsing.interpretating.exceptions.InterpretatingException;

public final class ScriptException extends InterpretatingException {

	public ScriptException(String what) {
		super(what);
	}

}
