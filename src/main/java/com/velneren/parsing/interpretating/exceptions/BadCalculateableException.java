/*
 * Interpreter exception subtype that passes its message straight to InterpretatingException.
 */
package com.velneren.parsing.interpretating.exceptions;

public class BadCalculateableException extends InterpretatingException {
    public BadCalculateableException(String message) {
        super(message);
    }
}
