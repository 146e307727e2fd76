package com.mitebex.apex.toolkit.scriptide.gui;

/**
 * The values entered in a properties dialog are not valid.
 */
public class InvalidPropertiesException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with the message shown to the user. */
    public InvalidPropertiesException(String message) {
        super(message);
    }
}
