package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.web.reports.AuditReportRow;

import java.util.Date;

/**
 * A row of the audit report queries as Hibernate fills it (by column alias); ids may come as any number.
 * {@link #getReportRow(long)} turns it into the report row of a company.
 */
public class InnerAuditReportRow
{
    private Number eventId;
    private String incidentId;
    private String domainName;
    private Number notificationId;
    private Number sourceNotificationId;
    private String auditType;
    private Date timestamp;
    private String status;
    private String sender;
    private String recipient;
    private String message;
    private String responseTimeStamp;

    /** Returns the report row of the company with the values of this row. */
    public AuditReportRow getReportRow(long companyId)
    {
        AuditReportRow row = new AuditReportRow();
        row.setCompanyId(companyId);
        row.setEventId(eventId == null ? 0L : eventId.longValue());
        row.setIncidentId(incidentId);
        row.setDomainName(domainName);
        row.setNotificationId(notificationId == null ? null : Long.valueOf(notificationId.longValue()));
        row.setSourceNotificationId(
            sourceNotificationId == null ? null : Long.valueOf(sourceNotificationId.longValue()));
        row.setAuditType(auditType);
        row.setTimestamp(timestamp);
        row.setStatus(status);
        row.setSender(sender);
        row.setRecipient(recipient);
        row.setMessage(message);
        row.setResponseTimeStamp(responseTimeStamp);
        return row;
    }

    /** Sets the event id. */
    public void setEventId(Number eventId)
    {
        this.eventId = eventId;
    }

    /** Sets the incident id. */
    public void setIncidentId(String incidentId)
    {
        this.incidentId = incidentId;
    }

    /** Sets the event domain name. */
    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

    /** Sets the notification id. */
    public void setNotificationId(Number notificationId)
    {
        this.notificationId = notificationId;
    }

    /** Sets the source notification id. */
    public void setSourceNotificationId(Number sourceNotificationId)
    {
        this.sourceNotificationId = sourceNotificationId;
    }

    /** Sets the audit type. */
    public void setAuditType(String auditType)
    {
        this.auditType = auditType;
    }

    /** Sets the time of the audit event. */
    public void setTimestamp(Date timestamp)
    {
        this.timestamp = timestamp;
    }

    /** Sets the status. */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /** Sets the sender. */
    public void setSender(String sender)
    {
        this.sender = sender;
    }

    /** Sets the recipient. */
    public void setRecipient(String recipient)
    {
        this.recipient = recipient;
    }

    /** Sets the message. */
    public void setMessage(String message)
    {
        this.message = message;
    }

    /** Sets the response time. */
    public void setResponseTimeStamp(String responseTimeStamp)
    {
        this.responseTimeStamp = responseTimeStamp;
    }
}
