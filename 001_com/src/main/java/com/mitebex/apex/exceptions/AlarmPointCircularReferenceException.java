package com.mitebex.apex.exceptions;

/** Thrown when references form a cycle. */
public class AlarmPointCircularReferenceException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception without a message. */
    public AlarmPointCircularReferenceException() {
        super();
    }

    /** Creates the exception with a message. */
    public AlarmPointCircularReferenceException(String message) {
        super(message);
    }
}
