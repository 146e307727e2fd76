package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

/**
 * The web service answered with an error status.
 */
public class WebserviceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** The status the web service answered, or null. */
    private final String status;

    /** Creates the exception with a message. */
    public WebserviceException(String message) {
        this(message, null);
    }

    /** Creates the exception with a message and the status. */
    public WebserviceException(String message, String status) {
        super(message);
        this.status = status;
    }

    /** Returns the status, or the message if no status was given. */
    public String getStatus() {
        return status != null ? status : getMessage();
    }
}
