package com.mitebex.apex.model.notifications;

import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.notifications.source.SourceNotification;

/**
 * A notification sent to a recipient (a team, group, person or device).
 */
public interface RecipientNotification extends Notification {

    /** Returns the recipient notified. */
    Recipient getRecipient();

    /** Sets the recipient notified. */
    void setRecipient(Recipient recipient);

    /** Returns the id of the recipient notified (0 if there is none). */
    long getRecipientId();

    /** Returns the recipient the notification was meant for (the recipient itself unless it was replaced). */
    Recipient getIntendedRecipient();

    /** Sets the recipient the notification was meant for. */
    void setIntendedRecipient(Recipient intendedRecipient);

    /** Returns the nearest ancestor that is a recipient notification, or null. */
    RecipientNotification getAncestorRecipientNotification();

    /** Returns the source notification at the root of the tree, or null. */
    SourceNotification getSourceNotification();

    /** Returns the id of the root notification of the tree. */
    Long getRootNotificationId();

    /** Returns the escalation level within a team. */
    int getEscalationLevel();

    /** Sets the escalation level within a team. */
    void setEscalationLevel(int escalationLevel);

    /** Returns the number of delivery attempts made. */
    int getNumberOfAttemptsMade();

    /** Sets the number of delivery attempts made. */
    void setNumberOfAttemptsMade(int numberOfAttemptsMade);

    /** Returns the number of responses that were not recognised. */
    int getInvalidResponseCount();

    /** Sets the number of responses that were not recognised. */
    void setInvalidResponseCount(int invalidResponseCount);

    /** Returns the last response value received. */
    String getLastResponseValue();

    /** Sets the last response value received. */
    void setLastResponseValue(String lastResponseValue);
}
