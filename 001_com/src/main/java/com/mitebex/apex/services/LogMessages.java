package com.mitebex.apex.services;

import com.mitebex.foundation.log.LogMessage;

/**
 * Log messages of the services.
 */
public enum LogMessages implements LogMessage {
    APPLE_PUSH_DISABLED("Apple push disabled: {0}, {1}"),
    APPLE_PUSH_FEEDBACK("Apple push feedback: {0}, {1}"),
    APPLE_PUSH_NOT_DISABLED("Apple push not disabled: {0}, {1}"),
    CONT_ALREADY_EXISTS_FOR_PERSON("Cont already exists for person"),
    CONT_NO_DETYPE("Cont no detype"),
    CONT_NO_DEVICE("Cont no device"),
    CONT_NO_PERSON("Cont no person"),
    DELETE_EVENT("Delete event: {0}"),
    DELETE_EXPIRED_ALIAS("Delete expired alias"),
    EVENT_ALREADY_TERMINATED("Event already terminated: {0}, {1}"),
    EVENT_TEAMS("Event teams: {0}"),
    FAILURE_IMPORTING_INTEGRATION("Failure importing integration: {0}"),
    GENERIC_RESPONSES_DOMAIN_MISSING_FOR_ORG("Generic responses domain missing for org: {0}"),
    INTEGRATION_IMPORT_VERSION("Integration import version: {0}"),
    INTEGRATION_IMPORT_VERSION_NOT_SUPPORTED("Integration import version not supported: {0}"),
    INVALID_CONT_SET("Invalid cont set"),
    INVALID_DETYPE("Invalid detype"),
    INVALID_PERF_NOTF("Invalid perf notf"),
    INVALID_SCRIPT_SET("Invalid script set"),
    INVALID_SCRIPT_SET_1("Invalid script set 1"),
    MISSING_TARGET_NOTIFICATION("Missing target notification: {0}"),
    NO_RES("No res: {0}"),
    RECIPIENTS("Recipients: {0}"),
    RECIPIENT_NOT_FOUND("Recipient not found: {0}"),
    REPLACEMENT_CIRCULAR_REFERENCE("Replacement circular reference: {0}"),
    REQUEUE_NOTIFICATION("Requeue notification: {0}"),
    UNABLE_TO_RETRIEVE_NOTIFICATION("Unable to retrieve notification: {0}, {1}"),
    UNKNOWN_DETYPE("Unknown detype: {0}"),
    URLALIAS_CHECKSUM_FAILED("Urlalias checksum failed: {0}"),
    URLALIAS_INCORRECT_ENCODING("Urlalias incorrect encoding: {0}, {1}"),
    URLALIAS_NO_DEVICE("Urlalias no device: {0}, {1}"),
    URLALIAS_NO_OWNER("Urlalias no owner: {0}, {1}"),
    URLALIAS_UNKNOWN_NOTIFICATION("Urlalias unknown notification: {0}, {1}");

    private final String logMessage;

    LogMessages(String logMessage) {
        this.logMessage = logMessage;
    }

    /** Returns the message pattern. */
    public String getLogMessage() {
        return logMessage;
    }
}
