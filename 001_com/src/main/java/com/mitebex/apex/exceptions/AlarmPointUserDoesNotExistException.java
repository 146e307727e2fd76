package com.mitebex.apex.exceptions;

/** Thrown when a user does not exist. */
public class AlarmPointUserDoesNotExistException extends AlarmPointNotFoundException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointUserDoesNotExistException(String message) {
        super(message);
    }
}
