package com.mitebex.apex.component.communication.messages;

import com.mitebex.foundation.component.communication.MessageBusMessageImpl;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the messages about a set of notifications of one event: the event id and the notification ids.
 */
public abstract class NotificationsMessage extends MessageBusMessageImpl {
    private static final long serialVersionUID = 1L;

    private long eventId;
    private List<Long> notificationIds = new ArrayList<Long>();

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
