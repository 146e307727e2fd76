package com.mitebex.apex.licensing;

import com.mitebex.foundation.log.LogMessage;

/**
 * Log messages of the licence checks.
 */
public enum LogMessages implements LogMessage {
    CEDOMAIN_EXCEED("The licence allows no more than {0} event domains"),
    INVALID_CODE("The licence code is empty"),
    INVALID_DATE("The licence install date cannot be read: {0}"),
    INVALID_LICENS("The licence is not valid"),
    INVALID_LICENS_CODE("The licence code cannot be read: {0}"),
    LANGUAGE_EXCEED("The licence allows no more than {0} languages"),
    LICENSE_ENCRYPTION_PROBLEM("The licence data stream could not be closed"),
    LICENSE_EXPIRE_LESS_THAN_MOBILE_USER_QUOTAS("The organization quotas exceed the {0} licensed mobile gateway users"),
    LICENSE_EXPIRE_LESS_THAN_USER_QUOTAS("The organization quotas exceed the {0} licensed users"),
    MOBILE_GATEWAY_USER_EXCEED("The licence allows no more than {0} mobile gateway users"),
    NO_LICNESE("No valid edition licence is installed"),
    ORG_EXCEED("The licence allows no more than {0} organizations"),
    PERSON_EXCEED("The licence allows no more than {0} users"),
    SUBDOMAIN_EXCEED("The licence allows no more than {0} subscription panels");

    private final String logMessage;

    LogMessages(String logMessage) {
        this.logMessage = logMessage;
    }

    /** Returns the message pattern. */
    public String getLogMessage() {
        return logMessage;
    }
}
