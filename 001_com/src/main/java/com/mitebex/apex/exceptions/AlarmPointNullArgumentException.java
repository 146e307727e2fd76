package com.mitebex.apex.exceptions;

/** Thrown when a required argument is null. */
public class AlarmPointNullArgumentException extends AlarmPointInvalidArgumentException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointNullArgumentException(String message) {
        super(message);
    }
}
