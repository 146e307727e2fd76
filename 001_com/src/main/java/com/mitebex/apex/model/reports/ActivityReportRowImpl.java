package com.mitebex.apex.model.reports;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Implementation of {@link ActivityReportRow}.
 */
public class ActivityReportRowImpl implements ActivityReportRow, Serializable {

    private static final long serialVersionUID = 1L;

    private String eventId;
    private String incidentId;
    private String domainName;
    private String sender;
    private String status;
    private String notificationId;
    private String sourceNotificationId;
    private String recipient;
    private String message;
    private String timeStamp;
    private String responseTimeStamp;

    /** Returns the event id. */
    @Override
    public String getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    @Override
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /** Returns the incident id. */
    @Override
    public String getIncidentId() {
        return incidentId;
    }

    /** Sets the incident id. */
    @Override
    public void setIncidentId(String incidentId) {
        this.incidentId = incidentId;
    }

    /** Returns the domain name. */
    @Override
    public String getDomainName() {
        return domainName;
    }

    /** Sets the domain name. */
    @Override
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /** Returns the sender. */
    @Override
    public String getSender() {
        return sender;
    }

    /** Sets the sender. */
    @Override
    public void setSender(String sender) {
        this.sender = sender;
    }

    /** Returns the status. */
    @Override
    public String getStatus() {
        return status;
    }

    /** Sets the status. */
    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    /** Returns the notification id. */
    @Override
    public String getNotificationId() {
        return notificationId;
    }

    /** Sets the notification id. */
    @Override
    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    /** Returns the source notification id. */
    @Override
    public String getSourceNotificationId() {
        return sourceNotificationId;
    }

    /** Sets the source notification id. */
    @Override
    public void setSourceNotificationId(String sourceNotificationId) {
        this.sourceNotificationId = sourceNotificationId;
    }

    /** Returns the recipient. */
    @Override
    public String getRecipient() {
        return recipient;
    }

    /** Sets the recipient. */
    @Override
    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    /** Returns the message. */
    @Override
    public String getMessage() {
        return message;
    }

    /** Sets the message. */
    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    /** Returns the time stamp. */
    @Override
    public String getTimeStamp() {
        return timeStamp;
    }

    /** Sets the time stamp. */
    @Override
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /** Returns the response time stamp. */
    @Override
    public String getResponseTimeStamp() {
        return responseTimeStamp;
    }

    /** Sets the response time stamp. */
    @Override
    public void setResponseTimeStamp(String responseTimeStamp) {
        this.responseTimeStamp = responseTimeStamp;
    }

    /** The pattern of the report dates. */
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss z";

    /** Returns a formatter of report dates in the given time zone (the default zone if null). */
    public static DateFormat getPersonalizedDateFormatter(TimeZone timeZone) {
        DateFormat format = new SimpleDateFormat(DATE_PATTERN);
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format;
    }
}
