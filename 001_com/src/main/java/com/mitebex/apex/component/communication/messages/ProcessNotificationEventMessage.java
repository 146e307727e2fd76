package com.mitebex.apex.component.communication.messages;

import com.mitebex.apex.model.notifications.NotificationEventStatus;
import com.mitebex.foundation.component.communication.MessageBusMessageImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Asks a node to process a notification event (for example a live notification) of an event.
 */
public class ProcessNotificationEventMessage extends MessageBusMessageImpl {
    private static final long serialVersionUID = 1L;

    private long eventId;
    private NotificationEventStatus status;
    private Long orgId;
    private Date attemptTime;
    private boolean isImmediatePost;
    private long originNotificationId;
    private List<Long> targetNotificationIds = new ArrayList<Long>();

    /** Creates an empty message. */
    public ProcessNotificationEventMessage() {
    }

    /** Returns the event id. */
    public long getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /** Returns the org id. */
    public Long getOrgId() {
        return orgId;
    }

    /** Sets the org id. */
    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    /** Returns the attempt time. */
    public Date getAttemptTime() {
        return attemptTime;
    }

    /** Sets the attempt time. */
    public void setAttemptTime(Date attemptTime) {
        this.attemptTime = attemptTime;
    }

    /** Returns the is immediate post. */
    public boolean isImmediatePost() {
        return isImmediatePost;
    }

    /** Sets the is immediate post. */
    public void setIsImmediatePost(boolean isImmediatePost) {
        this.isImmediatePost = isImmediatePost;
    }

    /** Returns the origin notification id. */
    public long getOriginNotificationId() {
        return originNotificationId;
    }

    /** Sets the origin notification id. */
    public void setOriginNotificationId(long originNotificationId) {
        this.originNotificationId = originNotificationId;
    }

    /** Returns the target notification ids. */
    public List<Long> getTargetNotificationIds() {
        return targetNotificationIds;
    }

    /** Sets the target notification ids. */
    public void setTargetNotificationIds(List<Long> targetNotificationIds) {
        this.targetNotificationIds = targetNotificationIds;
    }

    /** Returns the status to give the notification. */
    public NotificationEventStatus getStatus() {
        return status;
    }

    /** Sets the status to give the notification. */
    public void setStatus(NotificationEventStatus status) {
        this.status = status;
    }
}
