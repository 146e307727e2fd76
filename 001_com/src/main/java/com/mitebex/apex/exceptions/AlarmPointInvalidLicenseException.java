package com.mitebex.apex.exceptions;

/** Thrown when the licence is not valid. */
public class AlarmPointInvalidLicenseException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointInvalidLicenseException(String message) {
        super(message);
    }
}
