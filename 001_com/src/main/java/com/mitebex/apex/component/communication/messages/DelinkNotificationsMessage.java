package com.mitebex.apex.component.communication.messages;

import com.mitebex.foundation.component.communication.MessageBusMessageImpl;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the nodes to delink (withdraw) the given notifications of an event.
 */
public class DelinkNotificationsMessage extends MessageBusMessageImpl {
    private static final long serialVersionUID = 1L;

    private long eventId;
    private List<Long> notificationIds = new ArrayList<Long>();

    /** Creates an empty message. */
    public DelinkNotificationsMessage() {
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
