package com.mitebex.apex.component.communication.messages;

/**
 * Tells the nodes that the given notifications of an event were delivered.
 */
public class DeliverNotificationsMessage extends NotificationsMessage {
    private static final long serialVersionUID = 1L;

    /** Creates an empty message. */
    public DeliverNotificationsMessage() {
    }
}
