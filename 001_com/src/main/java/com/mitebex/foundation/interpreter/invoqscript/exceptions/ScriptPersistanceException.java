package com.mitebex.foundation.interpreter.invoqscript.exceptions;

/**
 * A script context or object could not be stored or found.
 */
public class ScriptPersistanceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with the message. */
    public ScriptPersistanceException(String message) {
        super(message);
    }

    /** Creates the exception with the message and cause. */
    public ScriptPersistanceException(String message, Throwable cause) {
        super(message, cause);
    }
}
