package com.mitebex.foundation.exceptions;

/**
 * An unexpected failure in the foundation layer.
 */
public class FoundationRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public FoundationRuntimeException(String message) {
        super(message);
    }
}
