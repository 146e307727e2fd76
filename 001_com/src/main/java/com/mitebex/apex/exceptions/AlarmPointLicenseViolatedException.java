package com.mitebex.apex.exceptions;

/** Thrown when an operation would exceed what the licence allows. */
public class AlarmPointLicenseViolatedException extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public AlarmPointLicenseViolatedException(String message) {
        super(message);
    }
}
