package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

/**
 * The web service refused the user's name or password.
 */
public class AuthenticationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception. */
    public AuthenticationException() {
        super();
    }

    /** Creates the exception with a message. */
    public AuthenticationException(String message) {
        super(message);
    }
}
