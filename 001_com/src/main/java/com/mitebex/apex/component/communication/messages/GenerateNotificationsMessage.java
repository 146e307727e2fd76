package com.mitebex.apex.component.communication.messages;

import com.mitebex.foundation.component.communication.MessageBusMessageImpl;
import java.util.Date;

/**
 * Asks a node to generate the notifications of a source notification from the given time on.
 */
public class GenerateNotificationsMessage extends MessageBusMessageImpl {
    private static final long serialVersionUID = 1L;

    private long eventId;
    private long sourceNotificationId;
    private Date startTime;

    /** Creates an empty message. */
    public GenerateNotificationsMessage() {
    }

    /** Creates the message for the source notification of the event. */
    public GenerateNotificationsMessage(long eventId, long sourceNotificationId, Date startTime) {
        this.eventId = eventId;
        this.sourceNotificationId = sourceNotificationId;
        this.startTime = startTime;
    }

    /** Returns the event id. */
    public long getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /** Returns the source notification id. */
    public long getSourceNotificationId() {
        return sourceNotificationId;
    }

    /** Sets the source notification id. */
    public void setSourceNotificationId(long sourceNotificationId) {
        this.sourceNotificationId = sourceNotificationId;
    }

    /** Returns the start time. */
    public Date getStartTime() {
        return startTime;
    }

    /** Sets the start time. */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}
