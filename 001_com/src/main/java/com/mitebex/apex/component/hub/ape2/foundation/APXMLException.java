package com.mitebex.apex.component.hub.ape2.foundation;

/**
 * An APXML message that cannot be read, built or transformed.
 */
public class APXMLException extends Exception {
    private static final long serialVersionUID = 1L;

    /** Creates the exception with its message. */
    public APXMLException(String message) {
        super(message);
    }

    /** Creates the exception with its message and cause. */
    public APXMLException(String message, Throwable cause) {
        super(message, cause);
    }
}
