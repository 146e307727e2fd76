package com.mitebex.apex.services.apia;

import com.mitebex.foundation.log.LogMessage;

/**
 * Log messages of the integration service calls.
 */
public enum LogMessages implements LogMessage {
    ALL_ACTIVE_SERVICES_FAILED("All active services failed: {0}, {1}"),
    CANNOT_CONVERT_EVENT_ID("Cannot convert event id: {0}"),
    DOMAIN_HAS_DELIM("Domain has delim: {0}, {1}"),
    EMPTY_DOMAIN("Empty domain"),
    EMPTY_NAME("Empty name"),
    EVENT_CREATED("Event created: {0}, {1}"),
    GENERAL_ERROR("General error"),
    INCIDENT_ID_TOO_LONG("Incident id too long: {0}, {1}"),
    INVALID_EVENT_ID("Invalid event id: {0}"),
    MALFORMED_APXML("Malformed apxml"),
    MALFORMED_SERVICE_ID("Malformed service id: {0}, {1}"),
    NAME_HAS_DELIM("Name has delim: {0}, {1}"),
    NO_ACTIVE_SERVICE("No active service: {0}"),
    NO_DESTINATION("No destination"),
    NO_EVENT_ID("No event id"),
    NO_INCIDENT_ID("No incident id"),
    UNKNOWN_COMPANY("Unknown company"),
    UNRECOGNIZED_MESSAGE_TYPE("Unrecognized message type: {0}, {1}"),
    UNRECOGNIZED_SERVICE("Unrecognized service: {0}");

    /** When set, the loops of this package stop after their first element. */
    public static boolean z;

    private final String logMessage;

    LogMessages(String logMessage) {
        this.logMessage = logMessage;
    }

    /** Returns the message pattern. */
    public String getLogMessage() {
        return logMessage;
    }
}
