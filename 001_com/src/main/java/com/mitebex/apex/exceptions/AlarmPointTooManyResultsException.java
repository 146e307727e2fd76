package com.mitebex.apex.exceptions;

/** Thrown when a query returns more results than allowed. */
public class AlarmPointTooManyResultsException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointTooManyResultsException(String message) {
        super(message);
    }
}
