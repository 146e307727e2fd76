package com.mitebex.apex.exceptions;

/** Thrown when an execution fails. */
public class AlarmPointExecutionException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointExecutionException(String message) {
        super(message);
    }

    /** Creates the exception with a cause. */
    public AlarmPointExecutionException(Throwable cause) {
        super(cause);
    }

    /** Creates the exception with a message and a cause. */
    public AlarmPointExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
