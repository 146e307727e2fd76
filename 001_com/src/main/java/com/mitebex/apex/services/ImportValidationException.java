package com.mitebex.apex.services;

import com.mitebex.apex.exceptions.AlarmPointRuntimeException;

/**
 * An import whose data does not validate; it carries the key of the message to show the user.
 */
public class ImportValidationException extends AlarmPointRuntimeException {
    private static final long serialVersionUID = 1L;

    private final String userMessageKey;

    /** Creates the exception with the user message key and the detail message. */
    public ImportValidationException(String userMessageKey, String message) {
        super(message);
        this.userMessageKey = userMessageKey;
    }

    /** Creates the exception with the user message key, the detail message and the cause. */
    public ImportValidationException(String userMessageKey, String message, Throwable cause) {
        super(message, cause);
        this.userMessageKey = userMessageKey;
    }

    /** Returns the key of the message to show the user. */
    public String getUserMessageKey() {
        return userMessageKey;
    }
}
