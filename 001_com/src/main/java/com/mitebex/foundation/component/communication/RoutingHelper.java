package com.mitebex.foundation.component.communication;

/**
 * Look-ups that messages use to score candidate subscribers.
 */
public interface RoutingHelper {

    /** Returns the number of consumers that may take the message. */
    int getNumberOfConsumers();

    /** Returns the id of the node that owns the notification, or null. */
    Long getNotificationOwnerId(long notificationId);

    /** Returns the id of the node that owns the event, or null. */
    Long getEventOwnerId(long eventId);
}
