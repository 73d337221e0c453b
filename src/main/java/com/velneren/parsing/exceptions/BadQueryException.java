/*
 * Checked exception carrying a message; getMessage returns the inherited message unchanged.
 */
package com.velneren.parsing.exceptions;

public class BadQueryException extends Exception {
    public BadQueryException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
