package com.mitebex.apex.exceptions;

/** Base of the AlarmPoint exceptions. */
public class AlarmPointException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception without a message. */
    public AlarmPointException() {
        super();
    }

    /** Creates the exception with a message. */
    public AlarmPointException(String message) {
        super(message);
    }

    /** Creates the exception with a cause. */
    public AlarmPointException(Throwable cause) {
        super(cause);
    }

    /** Creates the exception with a message and a cause. */
    public AlarmPointException(String message, Throwable cause) {
        super(message, cause);
    }
}
