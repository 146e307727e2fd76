package com.mitebex.apex.exceptions;

/** Thrown when credentials are missing or wrong. */
public class AlarmPointBadCredentialsException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointBadCredentialsException(String message) {
        super(message);
    }
}
