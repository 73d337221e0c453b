/*
 * Interpreter exception subtype that passes its message straight to InterpretatingException.
 */
package com.velneren.parsing.interpretating.exceptions;

public class BadScriptException extends InterpretatingException {
    public BadScriptException(String message) {
        super(message);
    }
}
