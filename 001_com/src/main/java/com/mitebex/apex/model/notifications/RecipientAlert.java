package com.mitebex.apex.model.notifications;

/**
 * A report alert about a notification sent to a recipient.
 */
public class RecipientAlert extends Alert {

    private static final long serialVersionUID = 1L;

    private String recipientTargetName;

    /** Returns the recipient target name. */
    public String getRecipientTargetName() {
        return recipientTargetName;
    }

    /** Sets the recipient target name. */
    public void setRecipientTargetName(String recipientTargetName) {
        this.recipientTargetName = recipientTargetName;
    }
}
