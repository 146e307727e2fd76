package com.mitebex.apex.exceptions;

/** Thrown when an object cannot be saved or updated. */
public class AlarmPointCouldNotSaveOrUpdateException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointCouldNotSaveOrUpdateException(String message) {
        super(message);
    }

    /** Creates the exception with a cause. */
    public AlarmPointCouldNotSaveOrUpdateException(Throwable cause) {
        super(cause);
    }

    /** Creates the exception with a message and a cause. */
    public AlarmPointCouldNotSaveOrUpdateException(String message, Throwable cause) {
        super(message, cause);
    }
}
