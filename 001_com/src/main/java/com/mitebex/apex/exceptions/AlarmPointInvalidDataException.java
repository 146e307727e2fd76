package com.mitebex.apex.exceptions;

/** Thrown when data is not valid. */
public class AlarmPointInvalidDataException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception without a message. */
    public AlarmPointInvalidDataException() {
        super();
    }

    /** Creates the exception with a message. */
    public AlarmPointInvalidDataException(String message) {
        super(message);
    }

    /** Creates the exception with a cause. */
    public AlarmPointInvalidDataException(Throwable cause) {
        super(cause);
    }

    /** Creates the exception with a message and a cause. */
    public AlarmPointInvalidDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
