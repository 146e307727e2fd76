package com.mitebex.apex.component.communication.messages;

/**
 * Asks the nodes to delink (withdraw) the given notifications of an event.
 */
public class DelinkNotificationsMessage extends NotificationsMessage {
    private static final long serialVersionUID = 1L;

    /** Creates an empty message. */
    public DelinkNotificationsMessage() {
    }
}
