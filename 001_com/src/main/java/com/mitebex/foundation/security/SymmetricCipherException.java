package com.mitebex.foundation.security;

/**
 * Thrown when a text cannot be enciphered or deciphered.
 */
public class SymmetricCipherException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message and a cause. */
    public SymmetricCipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
