package com.mitebex.apex.component.communication.messages;

import com.mitebex.foundation.component.communication.MessageBusMessageImpl;
import java.util.Date;

/**
 * Asks a node to process a notification again at the given time.
 */
public class RequeueNotificationMessage extends MessageBusMessageImpl {
    private static final long serialVersionUID = 1L;

    private long eventId;
    private long notificationId;
    private String tenant;
    private Date fireTime;

    /** Creates an empty message. */
    public RequeueNotificationMessage() {
    }

    /** Creates the message for the notification of the event of the tenant. */
    public RequeueNotificationMessage(long eventId, long notificationId, String tenant, Date fireTime) {
        this.eventId = eventId;
        this.notificationId = notificationId;
        this.tenant = tenant;
        this.fireTime = fireTime;
    }

    /** Returns the event id. */
    public long getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /** Returns the notification id. */
    public long getNotificationId() {
        return notificationId;
    }

    /** Sets the notification id. */
    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    /** Returns the fire time. */
    public Date getFireTime() {
        return fireTime;
    }

    /** Sets the fire time. */
    public void setFireTime(Date fireTime) {
        this.fireTime = fireTime;
    }
}
