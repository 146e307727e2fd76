package com.mitebex.apex.licensing;

import com.mitebex.foundation.log.LogMessage;

/**
 * Log messages of the licence checks.
 */
public enum LogMessages implements LogMessage {
    CEDOMAIN_EXCEED("Cedomain exceed: {0}"),
    INVALID_CODE("Invalid code"),
    INVALID_DATE("Invalid date: {0}"),
    INVALID_LICENS("Invalid licens"),
    INVALID_LICENS_CODE("Invalid licens code: {0}"),
    LANGUAGE_EXCEED("Language exceed: {0}"),
    LICENSE_ENCRYPTION_PROBLEM("License encryption problem"),
    LICENSE_EXPIRE_LESS_THAN_MOBILE_USER_QUOTAS("License expire less than mobile user quotas: {0}"),
    LICENSE_EXPIRE_LESS_THAN_USER_QUOTAS("License expire less than user quotas: {0}"),
    MOBILE_GATEWAY_USER_EXCEED("Mobile gateway user exceed: {0}"),
    NO_LICNESE("No licnese"),
    ORG_EXCEED("Org exceed: {0}"),
    PERSON_EXCEED("Person exceed: {0}"),
    SUBDOMAIN_EXCEED("Subdomain exceed: {0}");

    private final String logMessage;

    LogMessages(String logMessage) {
        this.logMessage = logMessage;
    }

    /** Returns the message pattern. */
    public String getLogMessage() {
        return logMessage;
    }
}
