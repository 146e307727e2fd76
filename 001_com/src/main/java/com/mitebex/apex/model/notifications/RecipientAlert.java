package com.mitebex.apex.model.notifications;

/**
 * A report alert about a notification sent to a recipient.
 */
public class RecipientAlert extends Alert {

    private static final long serialVersionUID = 1L;
}
