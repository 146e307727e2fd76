package com.mitebex.apex.component.communication.messages;

import com.mitebex.foundation.component.communication.MessageBusMessageImpl;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the nodes that the given notifications of an event were delivered.
 */
public class DeliverNotificationsMessage extends MessageBusMessageImpl {
    private static final long serialVersionUID = 1L;

    private long eventId;
    private List<Long> notificationIds = new ArrayList<Long>();

    /** Creates an empty message. */
    public DeliverNotificationsMessage() {
    }

    /** Returns the event id. */
    public long getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /** Returns the notification ids. */
    public List<Long> getNotificationIds() {
        return notificationIds;
    }

    /** Sets the notification ids. */
    public void setNotificationIds(List<Long> notificationIds) {
        this.notificationIds = notificationIds;
    }
}
