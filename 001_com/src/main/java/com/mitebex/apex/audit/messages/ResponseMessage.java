package com.mitebex.apex.audit.messages;

/**
 * Token message of a response to a notification: who responded, with what, to which notification.
 */
public class ResponseMessage extends AuditTokenMessage {
    private long personId;
    private long recipientId;
    private String response;
    private long notificationId;
    private long notificationRecipientId;

    /** Creates the message of a response. */
    public ResponseMessage(long personId, long recipientId, String response, long notificationId,
            long notificationRecipientId) {
        this.personId = personId;
        this.recipientId = recipientId;
        this.response = response;
        this.notificationId = notificationId;
        this.notificationRecipientId = notificationRecipientId;
    }

    /** Returns the id of the person who responded. */
    public long getPersonId() {
        return personId;
    }

    /** Returns the id of the recipient who responded. */
    public long getRecipientId() {
        return recipientId;
    }

    /** Returns the response. */
    public String getResponse() {
        return response;
    }

    /** Returns the id of the notification responded to. */
    public long getNotificationId() {
        return notificationId;
    }

    /** Returns the recipient id of the notification responded to. */
    public long getNotificationRecipientId() {
        return notificationRecipientId;
    }
}
