package com.mitebex.apex.exceptions;

/** Thrown when an object is used before it is initialised. */
public class AlarmPointUninitializedException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointUninitializedException(String message) {
        super(message);
    }
}
