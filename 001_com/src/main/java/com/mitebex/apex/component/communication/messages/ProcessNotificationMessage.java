package com.mitebex.apex.component.communication.messages;

import com.mitebex.apex.model.notifications.NotificationEventStatus;
import com.mitebex.foundation.component.communication.MessageBusMessageImpl;

/**
 * Base of the messages that have a node process a notification of an event: the event, the organization
 * and the status of the notification event.
 */
public abstract class ProcessNotificationMessage extends MessageBusMessageImpl {
    private static final long serialVersionUID = 1L;

    private long eventId;
    private Long orgId;
    private NotificationEventStatus status;

    /** Returns the event id. */
    public long getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /** Returns the organization id. */
    public Long getOrgId() {
        return orgId;
    }

    /** Sets the organization id. */
    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    /** Returns the status. */
    public NotificationEventStatus getStatus() {
        return status;
    }

    /** Sets the status. */
    public void setStatus(NotificationEventStatus status) {
        this.status = status;
    }
}
