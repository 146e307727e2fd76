package com.mitebex.apex.exceptions;

/** Thrown when an object is in a state that does not allow the operation. */
public class AlarmPointInvalidStateException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointInvalidStateException(String message) {
        super(message);
    }

    /** Creates the exception with a cause. */
    public AlarmPointInvalidStateException(Throwable cause) {
        super(cause);
    }

    /** Creates the exception with a message and a cause. */
    public AlarmPointInvalidStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
