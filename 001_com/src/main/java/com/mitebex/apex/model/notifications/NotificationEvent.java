package com.mitebex.apex.model.notifications;

import java.util.Date;

/**
 * An event for a notification (a response, a time-out, an escalation ...) waiting to be processed.
 */
public interface NotificationEvent {

    /** Returns the target notification. */
    Notification getTargetNotification();

    /** Sets the target notification. */
    void setTargetNotification(Notification targetNotification);

    /** Returns the targeted event id. */
    Long getTargetedEventId();

    /** Sets the targeted event id. */
    void setTargetedEventId(Long targetedEventId);

    /** Returns the status. */
    NotificationEventStatus getStatus();

    /** Sets the status. */
    void setStatus(NotificationEventStatus status);

    /** Returns the event time. */
    Date getEventTime();

    /** Sets the event time. */
    void setEventTime(Date eventTime);

    /** Returns the node id. */
    long getNodeId();

    /** Sets the node id. */
    void setNodeId(long nodeId);

    /** Returns the response. */
    String getResponse();

    /** Sets the response. */
    void setResponse(String response);

    /** Returns the database id. */
    long getId();

    /** Returns the id of the event the target notification belongs to (0 if unknown). */
    long getEventId();

    /** Returns the context the event is processed in. */
    NotificationEventContext getContext();

    /** Sets the context the event is processed in. */
    void setContext(NotificationEventContext context);
}
