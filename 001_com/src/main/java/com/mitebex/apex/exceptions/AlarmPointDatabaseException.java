package com.mitebex.apex.exceptions;

/** Thrown on a database failure. */
public class AlarmPointDatabaseException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception without a message. */
    public AlarmPointDatabaseException() {
        super();
    }

    /** Creates the exception with a message. */
    public AlarmPointDatabaseException(String message) {
        super(message);
    }

    /** Creates the exception with a cause. */
    public AlarmPointDatabaseException(Throwable cause) {
        super(cause);
    }

    /** Creates the exception with a message and a cause. */
    public AlarmPointDatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
