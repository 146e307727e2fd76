package com.mitebex.apex.model;

import com.mitebex.foundation.log.LogMessage;

/**
 * Keys of the log messages of the model package; each message is its plain key.
 */
public enum LogMessages implements LogMessage {

    DEVICE_INVALID_NAME,
    GEN_INVALID_POLL_INTERVAL_ERROR,
    GEN_INVALID_POLL_PERIOD_ERROR,
    INVALID_COMPARE,
    INVALID_COMP_GRP,
    INVALID_PER_NULL_COMPARE,
    INVALID_RESD_COMPARE,
    PORT_INVALID_BAUD,
    PORT_INVALID_DATABIT,
    PORT_INVALID_FLOW,
    PORT_INVALID_PARITY,
    PORT_INVALID_STOPBIT,
    SIP_EMPTY_SERVER_ADDESS,
    SMTP_EMPTY_SER_ERROR,
    SMTP_INVALID_PORT_ERROR,
    SNPP_EMPTY_SER_ERROR,
    SNPP_INVALID_PORT_ERROR,
    TAP_EMPTY_PHONE_NUMBER,
    UCP_EMPTY_PHONE_NUMBER;

    /** Returns the key. */
    @Override
    public String getLogMessage() {
        return name();
    }
}
