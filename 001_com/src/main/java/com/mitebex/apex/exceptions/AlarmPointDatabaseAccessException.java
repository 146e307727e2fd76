package com.mitebex.apex.exceptions;

/** Thrown when the database cannot be accessed. */
public class AlarmPointDatabaseAccessException extends AlarmPointDatabaseException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointDatabaseAccessException(String message) {
        super(message);
    }

    /** Creates the exception with a cause. */
    public AlarmPointDatabaseAccessException(Throwable cause) {
        super(cause);
    }

    /** Creates the exception with a message and a cause. */
    public AlarmPointDatabaseAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
