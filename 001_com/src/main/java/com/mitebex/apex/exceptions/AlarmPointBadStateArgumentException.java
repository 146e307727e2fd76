package com.mitebex.apex.exceptions;

/** Thrown when an argument does not fit the current state. */
public class AlarmPointBadStateArgumentException extends AlarmPointInvalidArgumentException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointBadStateArgumentException(String message) {
        super(message);
    }
}
