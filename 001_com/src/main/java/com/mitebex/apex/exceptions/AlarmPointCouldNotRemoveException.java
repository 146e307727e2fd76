package com.mitebex.apex.exceptions;

/** Thrown when an object cannot be removed. */
public class AlarmPointCouldNotRemoveException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointCouldNotRemoveException(String message) {
        super(message);
    }

    /** Creates the exception with a cause. */
    public AlarmPointCouldNotRemoveException(Throwable cause) {
        super(cause);
    }

    /** Creates the exception with a message and a cause. */
    public AlarmPointCouldNotRemoveException(String message, Throwable cause) {
        super(message, cause);
    }
}
