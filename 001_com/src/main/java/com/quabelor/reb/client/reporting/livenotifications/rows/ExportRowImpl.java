package com.quabelor.reb.client.reporting.livenotifications.rows;

import java.util.Date;

/** A notification as exported, with all its details. */
public class ExportRowImpl extends AbstractRowImpl {

    private static final long serialVersionUID = 1L;

    private String status;
    private String sender;
    private String response;
    private String reason;
    private Date createdTime;
    private Date deliveredTime;
    private Date respondedTime;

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

    /** Returns the response. */
    public String getResponse() {
        return response;
    }

    /** Sets the response. */
    public void setResponse(String response) {
        this.response = response;
    }

    /** Returns the failure reason. */
    public String getReason() {
        return reason;
    }

    /** Sets the failure reason. */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /** Returns the creation time. */
    public Date getCreatedTime() {
        return createdTime;
    }

    /** Sets the creation time. */
    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    /** Returns the delivery time. */
    public Date getDeliveredTime() {
        return deliveredTime;
    }

    /** Sets the delivery time. */
    public void setDeliveredTime(Date deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    /** Returns the response time. */
    public Date getRespondedTime() {
        return respondedTime;
    }

    /** Sets the response time. */
    public void setRespondedTime(Date respondedTime) {
        this.respondedTime = respondedTime;
    }
}
