package com.mitebex.apex.exceptions;

/** Thrown when the database type is not supported. */
public class AlarmPointUnsupportedDatabaseException extends AlarmPointDatabaseException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception without a message. */
    public AlarmPointUnsupportedDatabaseException() {
        super();
    }

    /** Creates the exception with a message. */
    public AlarmPointUnsupportedDatabaseException(String message) {
        super(message);
    }
}
