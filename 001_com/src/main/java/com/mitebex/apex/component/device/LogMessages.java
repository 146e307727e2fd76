package com.mitebex.apex.component.device;

import com.mitebex.foundation.log.LogMessage;

/**
 * Log messages of the devices and their service providers.
 */
public enum LogMessages implements LogMessage {
    SMPP_INVALID_DEFAULT_NPI("Smpp invalid default npi"),
    SMPP_INVALID_DEFAULT_TON("Smpp invalid default ton"),
    SMPP_INVALID_OVERRIDE_COUNTRY("Smpp invalid override country"),
    SMPP_INVALID_SRC_NPI("Smpp invalid src npi"),
    SMPP_INVALID_SRC_TON("Smpp invalid src ton"),
    SMPP_SPLIT_METHOD_NOT_SUPPORTED("Smpp split method not supported: {0}");

    private final String logMessage;

    LogMessages(String logMessage) {
        this.logMessage = logMessage;
    }

    /** Returns the message pattern. */
    public String getLogMessage() {
        return logMessage;
    }
}
