package com.mitebex.apex.web.reports;

import java.io.Serializable;
import java.util.Date;

import com.mitebex.apex.model.notifications.DeliveryStatus;

/**
 * One notification of an event's notification report: its recipient, status and times.
 * Rows are equal when their notification ids are.
 */
public class NotificationReportRow implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long notificationId;
    private final Date timestamp;
    private final String timestampDisplay;
    private final String recipientType;
    private final Long lastParticipantUserId;
    private final String recipientDescription;
    private final Long notificationAuthorId;
    private final String ownerDescription;
    private final DeliveryStatus status;
    private final String errorText;
    private final Date lastTransitionDate;
    private final String lastTransitionDateAsString;
    private final boolean hasInfo;
    private final boolean initiationEvent;
    private final boolean conclusionEvent;
    private String response;

    /** Creates a row with all its values. */
    public NotificationReportRow(Long notificationId, Date timestamp, String timestampDisplay, String recipientType,
            Long lastParticipantUserId, String recipientDescription, Long notificationAuthorId, String ownerDescription,
            DeliveryStatus status, String errorText, Date lastTransitionDate, String lastTransitionDateAsString,
            boolean hasInfo, boolean initiationEvent, boolean conclusionEvent) {
        this.notificationId = notificationId;
        this.timestamp = timestamp;
        this.timestampDisplay = timestampDisplay;
        this.recipientType = recipientType;
        this.lastParticipantUserId = lastParticipantUserId;
        this.recipientDescription = recipientDescription;
        this.notificationAuthorId = notificationAuthorId;
        this.ownerDescription = ownerDescription;
        this.status = status;
        this.errorText = errorText;
        this.lastTransitionDate = lastTransitionDate;
        this.lastTransitionDateAsString = lastTransitionDateAsString;
        this.hasInfo = hasInfo;
        this.initiationEvent = initiationEvent;
        this.conclusionEvent = conclusionEvent;
    }

    /** Returns the notification id. */
    public Long getNotificationId() {
        return notificationId;
    }

    /** Returns when the notification was made. */
    public Date getTimestamp() {
        return timestamp;
    }

    /** Returns the recipient type (a recipient category name). */
    public String getRecipientType() {
        return recipientType;
    }

    /** Returns the description of the recipient. */
    public String getRecipientDescription() {
        return recipientDescription;
    }

    /** Returns the delivery status. */
    public DeliveryStatus getStatus() {
        return status;
    }

    /** Returns the last status change time formatted for display, or null. */
    public String getLastTransitionDateAsString() {
        return lastTransitionDateAsString;
    }

    /** Returns the recipient's response, or null. */
    public String getResponse() {
        return response;
    }

    /** Sets the recipient's response. */
    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationReportRow) || notificationId == null) {
            return false;
        }
        return notificationId.equals(((NotificationReportRow) other).notificationId);
    }

    @Override
    public int hashCode() {
        return notificationId == null ? System.identityHashCode(this) : notificationId.hashCode();
    }
}
