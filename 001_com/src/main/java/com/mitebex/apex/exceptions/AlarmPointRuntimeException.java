package com.mitebex.apex.exceptions;

/** An unexpected failure at run time. */
public class AlarmPointRuntimeException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception without a message. */
    public AlarmPointRuntimeException() {
        super();
    }

    /** Creates the exception with a message. */
    public AlarmPointRuntimeException(String message) {
        super(message);
    }

    /** Creates the exception with a cause. */
    public AlarmPointRuntimeException(Throwable cause) {
        super(cause);
    }

    /** Creates the exception with a message and a cause. */
    public AlarmPointRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
