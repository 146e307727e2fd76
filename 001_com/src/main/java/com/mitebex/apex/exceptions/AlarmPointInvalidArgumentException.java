package com.mitebex.apex.exceptions;

/** Thrown when an argument is not valid. */
public class AlarmPointInvalidArgumentException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception without a message. */
    public AlarmPointInvalidArgumentException() {
        super();
    }

    /** Creates the exception with a message. */
    public AlarmPointInvalidArgumentException(String message) {
        super(message);
    }

    /** Creates the exception with a cause. */
    public AlarmPointInvalidArgumentException(Throwable cause) {
        super(cause);
    }

    /** Creates the exception with a message and a cause. */
    public AlarmPointInvalidArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
