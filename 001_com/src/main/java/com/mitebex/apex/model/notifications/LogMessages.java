package com.mitebex.apex.model.notifications;

import com.mitebex.foundation.log.LogMessage;

/**
 * The log messages of the notifications.
 */
public enum LogMessages implements LogMessage {
    INTERPRETER_HALT_DUE_TO_DATABASE_ERROR("Notification content generation stopped because of a database error: {0}");

    private final String logMessage;

    LogMessages(String logMessage) {
        this.logMessage = logMessage;
    }

    @Override
    public String getLogMessage() {
        return logMessage;
    }
}
