/*
 * Abstract checked base for the interpreter exceptions; subclasses supply only a message.
 */
package com.velneren.parsing.interpretating.exceptions;

public abstract class InterpretatingException extends Exception {
    public InterpretatingException(String message) {
        super(message);
    }
}
