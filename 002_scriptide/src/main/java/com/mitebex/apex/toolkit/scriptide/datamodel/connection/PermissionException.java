package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

/**
 * The web service refused the call because the user lacks the permission.
 */
public class PermissionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Creates the exception. */
    public PermissionException() {
        super();
    }

    /** Creates the exception with a message. */
    public PermissionException(String message) {
        super(message);
    }
}
