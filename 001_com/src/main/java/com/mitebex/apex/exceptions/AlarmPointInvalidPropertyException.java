package com.mitebex.apex.exceptions;

/** Thrown when a property value is not valid. */
public class AlarmPointInvalidPropertyException extends AlarmPointInvalidDataException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception without a message. */
    public AlarmPointInvalidPropertyException() {
        super();
    }

    /** Creates the exception with a message. */
    public AlarmPointInvalidPropertyException(String message) {
        super(message);
    }
}
