package com.mitebex.apex.exceptions;

/** Thrown when an object is not fully initialised. */
public class AlarmPointIncompleteInitializationException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointIncompleteInitializationException(String message) {
        super(message);
    }

    /** Creates the exception with a cause. */
    public AlarmPointIncompleteInitializationException(Throwable cause) {
        super(cause);
    }

    /** Creates the exception with a message and a cause. */
    public AlarmPointIncompleteInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
