package com.mitebex.apex.web.reports;

import java.io.Serializable;
import java.util.Date;

/**
 * One line of an event's audit report: what happened, when, between whom, with its message.
 */
public class AuditReportRow implements Serializable {

    private static final long serialVersionUID = 1L;

    private long eventId;
    private String incidentId;
    private String domainName;
    private Long notificationId;
    private Long sourceNotificationId;
    private long companyId;
    private String auditType;
    private Date timestamp;
    private String status;
    private String sender;
    private String recipient;
    private String message;
    private String responseTimeStamp;

    /** Returns the event id. */
    public long getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /** Returns the incident id. */
    public String getIncidentId() {
        return incidentId;
    }

    /** Sets the incident id. */
    public void setIncidentId(String incidentId) {
        this.incidentId = incidentId;
    }

    /** Returns the event domain name. */
    public String getDomainName() {
        return domainName;
    }

    /** Sets the event domain name. */
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /** Returns the notification id, or null. */
    public Long getNotificationId() {
        return notificationId;
    }

    /** Sets the notification id. */
    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    /** Returns the source notification id, or null. */
    public Long getSourceNotificationId() {
        return sourceNotificationId;
    }

    /** Sets the source notification id. */
    public void setSourceNotificationId(Long sourceNotificationId) {
        this.sourceNotificationId = sourceNotificationId;
    }

    /** Returns the id of the company the row belongs to. */
    public long getCompanyId() {
        return companyId;
    }

    /** Sets the id of the company the row belongs to. */
    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    /** Returns the kind of audit entry. */
    public String getAuditType() {
        return auditType;
    }

    /** Sets the kind of audit entry. */
    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    /** Returns when it happened. */
    public Date getTimestamp() {
        return timestamp;
    }

    /** Sets when it happened. */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /** Returns the status. */
    public String getStatus() {
        return status;
    }

    /** Sets the status. */
    public void setStatus(String status) {
        this.status = status;
    }

    /** Returns the sender. */
    public String getSender() {
        return sender;
    }

    /** Sets the sender. */
    public void setSender(String sender) {
        this.sender = sender;
    }

    /** Returns the recipient. */
    public String getRecipient() {
        return recipient;
    }

    /** Sets the recipient. */
    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    /** Returns the audit message. */
    public String getMessage() {
        return message;
    }

    /** Sets the audit message. */
    public void setMessage(String message) {
        this.message = message;
    }

    /** Returns the response time formatted for display, or null. */
    public String getResponseTimeStamp() {
        return responseTimeStamp;
    }

    /** Sets the response time formatted for display. */
    public void setResponseTimeStamp(String responseTimeStamp) {
        this.responseTimeStamp = responseTimeStamp;
    }
}
