package com.mitebex.apex.model;

import java.util.Date;

/**
 * A response record of a recipient: when a notification was sent and when the recipient responded.
 */
public class RecipientResponseStat extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private long recipientId;
    private long eventId;
    private Date notificationTime;
    private Date responseTime;

    /** Returns the recipient id. */
    public long getRecipientId() {
        return recipientId;
    }

    /** Sets the recipient id. */
    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }

    /** Returns the event id. */
    public long getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /** Returns the time the notification was sent. */
    public Date getNotificationTime() {
        return notificationTime;
    }

    /** Sets the time the notification was sent. */
    public void setNotificationTime(Date notificationTime) {
        this.notificationTime = notificationTime;
    }

    /** Returns the time the recipient responded, or null. */
    public Date getResponseTime() {
        return responseTime;
    }

    /** Sets the time the recipient responded. */
    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }
}
