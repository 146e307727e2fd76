package com.mitebex.apex.model.reports;

/**
 * A row of the activity report: one notification of an event and its outcome.
 */
public interface ActivityReportRow {

    /** Returns the event id. */
    String getEventId();

    /** Sets the event id. */
    void setEventId(String eventId);

    /** Returns the incident id. */
    String getIncidentId();

    /** Sets the incident id. */
    void setIncidentId(String incidentId);

    /** Returns the domain name. */
    String getDomainName();

    /** Sets the domain name. */
    void setDomainName(String domainName);

    /** Returns the sender. */
    String getSender();

    /** Sets the sender. */
    void setSender(String sender);

    /** Returns the status. */
    String getStatus();

    /** Sets the status. */
    void setStatus(String status);

    /** Returns the notification id. */
    String getNotificationId();

    /** Sets the notification id. */
    void setNotificationId(String notificationId);

    /** Returns the source notification id. */
    String getSourceNotificationId();

    /** Sets the source notification id. */
    void setSourceNotificationId(String sourceNotificationId);

    /** Returns the recipient. */
    String getRecipient();

    /** Sets the recipient. */
    void setRecipient(String recipient);

    /** Returns the message. */
    String getMessage();

    /** Sets the message. */
    void setMessage(String message);

    /** Returns the time stamp. */
    String getTimeStamp();

    /** Sets the time stamp. */
    void setTimeStamp(String timeStamp);

    /** Returns the response time stamp. */
    String getResponseTimeStamp();

    /** Sets the response time stamp. */
    void setResponseTimeStamp(String responseTimeStamp);
}
