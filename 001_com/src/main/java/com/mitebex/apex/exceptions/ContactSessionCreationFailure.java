package com.mitebex.apex.exceptions;

/** Thrown when a contact session cannot be created. */
public class ContactSessionCreationFailure extends AlarmPointException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception with a message. */
    public ContactSessionCreationFailure(String message) {
        super(message);
    }
}
