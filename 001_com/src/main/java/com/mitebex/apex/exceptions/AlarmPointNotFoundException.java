package com.mitebex.apex.exceptions;

/** Thrown when an object is not found. */
public class AlarmPointNotFoundException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception without a message. */
    public AlarmPointNotFoundException() {
        super();
    }

    /** Creates the exception with a message. */
    public AlarmPointNotFoundException(String message) {
        super(message);
    }

    /** Creates the exception with a cause. */
    public AlarmPointNotFoundException(Throwable cause) {
        super(cause);
    }

    /** Creates the exception with a message and a cause. */
    public AlarmPointNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
