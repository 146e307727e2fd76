package com.mitebex.apex.model.notifications;

import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.notifications.source.SourceNotification;

/**
 * Base of the persistent recipient notifications: the recipient, the attempts, the responses and a
 * simple state (active until it is completed or terminated).
 */
public abstract class RecipientNotificationBase extends NotificationBase implements RecipientNotification {

    private static final long serialVersionUID = 1L;

    private Recipient recipient;
    private Recipient intendedRecipient;
    private int escalationLevel;
    private int numberOfAttemptsMade;
    private int invalidResponseCount;
    private String lastResponseValue;
    private boolean completed;
    private boolean terminated;

    /** Creates a recipient notification of the given category. */
    protected RecipientNotificationBase(NotificationCategory category) {
        super(category);
    }

    @Override
    public Recipient getRecipient() {
        return recipient;
    }

    @Override
    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    @Override
    public long getRecipientId() {
        return recipient == null ? 0L : recipient.getId();
    }

    @Override
    public Recipient getIntendedRecipient() {
        return intendedRecipient != null ? intendedRecipient : recipient;
    }

    @Override
    public void setIntendedRecipient(Recipient intendedRecipient) {
        this.intendedRecipient = intendedRecipient;
    }

    @Override
    public RecipientNotification getAncestorRecipientNotification() {
        Notification ancestor = getParent();
        while (ancestor != null && !(ancestor instanceof RecipientNotification)) {
            ancestor = ancestor.getParent();
        }
        return (RecipientNotification) ancestor;
    }

    @Override
    public SourceNotification getSourceNotification() {
        Notification root = getRoot();
        return root instanceof SourceNotification ? (SourceNotification) root : null;
    }

    @Override
    public Long getRootNotificationId() {
        return Long.valueOf(getRoot().getId());
    }

    @Override
    public int getEscalationLevel() {
        return escalationLevel;
    }

    @Override
    public void setEscalationLevel(int escalationLevel) {
        this.escalationLevel = escalationLevel;
    }

    @Override
    public int getNumberOfAttemptsMade() {
        return numberOfAttemptsMade;
    }

    @Override
    public void setNumberOfAttemptsMade(int numberOfAttemptsMade) {
        this.numberOfAttemptsMade = numberOfAttemptsMade;
    }

    @Override
    public int getInvalidResponseCount() {
        return invalidResponseCount;
    }

    @Override
    public void setInvalidResponseCount(int invalidResponseCount) {
        this.invalidResponseCount = invalidResponseCount;
    }

    @Override
    public String getLastResponseValue() {
        return lastResponseValue;
    }

    @Override
    public void setLastResponseValue(String lastResponseValue) {
        this.lastResponseValue = lastResponseValue;
    }

    /**
     * Applies a notification event: a time-out terminates the notification, the other events
     * leave its state as it is.
     */
    @Override
    public void process(NotificationEvent event) {
        if (event != null && event.getStatus() == NotificationEventStatus.TIMED_OUT) {
            terminate();
        }
    }

    @Override
    public boolean isActiveState() {
        return !completed && !terminated;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    /** Sets whether the notification is completed. */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @Override
    public boolean isTerminated() {
        return terminated;
    }

    /** Sets whether the notification is terminated. */
    public void setTerminated(boolean terminated) {
        this.terminated = terminated;
    }

    @Override
    public void terminate() {
        terminated = true;
    }
}
