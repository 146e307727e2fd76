package com.quabelor.webservices;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** A status of an event to post to a callback URL; subclasses add what kind of status. */
public abstract class HttpReportStatusDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long auditEventId;
    private Long eventId;
    private String callbackUrl;
    private Date creationDate;
    private Long maxNumOfCallbacks;
    private Long numOfCallbacksSent;
    private Boolean isThrottle;
    private Long sourceNotificationId;
    private Long insertOrder;
    private Long orgId;
    private List<Map<String, Object>> eventProperties;

    /** Creates an empty instance. */
    protected HttpReportStatusDTO() {
    }

    /** Creates a status of an event to post to a callback url; subclasses add what kind of status. */
    protected HttpReportStatusDTO(Long auditEventId, Long eventId, String callbackUrl, Date creationDate) {
        this.auditEventId = auditEventId;
        this.eventId = eventId;
        this.callbackUrl = callbackUrl;
        this.creationDate = creationDate;
    }

    /** Returns the id of the audit event reported. */
    public Long getAuditEventId() {
        return auditEventId;
    }

    /** Returns the event id. */
    public Long getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    /** Returns the URL the status is posted to. */
    public String getCallbackUrl() {
        return callbackUrl;
    }

    /** Sets the URL the status is posted to. */
    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /** Returns the time of the status. */
    public Date getCreationDate() {
        return creationDate;
    }

    /** Sets the time of the status. */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /** Returns the maximum number of callbacks for the event. */
    public Long getMaxNumOfCallbacks() {
        return maxNumOfCallbacks;
    }

    /** Sets the maximum number of callbacks for the event. */
    public void setMaxNumOfCallbacks(Long maxNumOfCallbacks) {
        this.maxNumOfCallbacks = maxNumOfCallbacks;
    }

    /** Returns the number of callbacks sent for the event. */
    public Long getNumOfCallbacksSent() {
        return numOfCallbacksSent;
    }

    /** Sets the number of callbacks sent for the event. */
    public void setNumOfCallbacksSent(Long numOfCallbacksSent) {
        this.numOfCallbacksSent = numOfCallbacksSent;
    }

    /** Returns the throttle flag of the callbacks. */
    public Boolean getIsThrottle() {
        return isThrottle;
    }

    /** Sets the throttle flag of the callbacks. */
    public void setIsThrottle(Boolean isThrottle) {
        this.isThrottle = isThrottle;
    }

    /** Returns the source notification id. */
    public Long getSourceNotificationId() {
        return sourceNotificationId;
    }

    /** Sets the source notification id. */
    public void setSourceNotificationId(Long sourceNotificationId) {
        this.sourceNotificationId = sourceNotificationId;
    }

    /** Returns the insert order of the audit event. */
    public Long getInsertOrder() {
        return insertOrder;
    }

    /** Sets the insert order of the audit event. */
    public void setInsertOrder(Long insertOrder) {
        this.insertOrder = insertOrder;
    }

    /** Returns the organization id. */
    public Long getOrgId() {
        return orgId;
    }

    /** Sets the organization id. */
    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    /** Returns the event properties to include. */
    public List<Map<String, Object>> getEventProperties() {
        return eventProperties;
    }

    /** Sets the event properties to include. */
    public void setEventProperties(List<Map<String, Object>> eventProperties) {
        this.eventProperties = eventProperties;
    }
}
