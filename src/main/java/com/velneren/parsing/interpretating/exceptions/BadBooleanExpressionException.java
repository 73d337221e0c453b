/*
 * Interpreter exception subtype that passes its message straight to InterpretatingException.
 */
package com.velneren.parsing.interpretating.exceptions;

public class BadBooleanExpressionException extends InterpretatingException {
    public BadBooleanExpressionException(String message) {
        super(message);
    }
}
