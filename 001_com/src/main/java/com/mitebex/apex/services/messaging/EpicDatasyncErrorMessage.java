package com.mitebex.apex.services.messaging;

import com.mitebex.foundation.component.communication.MessageBusMessageImpl;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Bus message that reports a failed data synchronization run; its text goes to the administrators.
 */
public class EpicDatasyncErrorMessage extends MessageBusMessageImpl {
    private static final long serialVersionUID = 1L;

    private final String errorMessage;

    /** Creates the message with the error text. */
    public EpicDatasyncErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** Creates the message with the text and stack trace of the exception. */
    public EpicDatasyncErrorMessage(Exception exception) {
        StringWriter trace = new StringWriter();
        exception.printStackTrace(new PrintWriter(trace));
        this.errorMessage = trace.toString();
    }

    /** Returns the error text. */
    public String getErrorMessage() {
        return errorMessage;
    }
}
