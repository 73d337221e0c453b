/*
 * Checked interpreter exception that only forwards its message to InterpretatingException.
 */
package com.velneren.parsing.interpretating.exceptions;

public class AccessChangedException extends InterpretatingException {
    public AccessChangedException(String message) {
        super(message);
    }
}
