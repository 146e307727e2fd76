package com.quabelor.webservices;

import java.util.Date;

/** An event status change to post to the event status callback. */
public class HttpEventStatusDTO extends HttpReportStatusDTO {

    private static final long serialVersionUID = 1L;

    private String eventStatus;
    private String lastActionUser;
    private long auditDateInMillis;

    /** Creates an empty instance. */
    public HttpEventStatusDTO() {
    }

    /** Creates an event status change to post to the event status callback. */
    public HttpEventStatusDTO(Long auditEventId, Long eventId, Long sourceNotificationId, String callbackUrl, Date creationDate, String eventStatus, String lastActionUser, Long orgId) {
        super(auditEventId, eventId, callbackUrl, creationDate);
        this.eventStatus = eventStatus;
        this.lastActionUser = lastActionUser;
        setSourceNotificationId(sourceNotificationId);
        setOrgId(orgId);
    }

    /** Returns the event status. */
    public String getEventStatus() {
        return eventStatus;
    }

    /** Sets the event status. */
    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    /** Returns the user of the last action. */
    public String getLastActionUser() {
        return lastActionUser;
    }

    /** Sets the user of the last action. */
    public void setLastActionUser(String lastActionUser) {
        this.lastActionUser = lastActionUser;
    }

    /** Returns the time of the audit event in milliseconds. */
    public long getAuditDateInMillis() {
        return auditDateInMillis;
    }

    /** Sets the time of the audit event in milliseconds. */
    public void setAuditDateInMillis(long auditDateInMillis) {
        this.auditDateInMillis = auditDateInMillis;
    }
}
