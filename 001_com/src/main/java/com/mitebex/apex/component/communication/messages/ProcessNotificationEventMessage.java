package com.mitebex.apex.component.communication.messages;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Asks a node to process a notification event (for example a live notification) of an event.
 */
public class ProcessNotificationEventMessage extends ProcessNotificationMessage {
    private static final long serialVersionUID = 1L;

    private Date attemptTime;
    private boolean isImmediatePost;
    private long originNotificationId;
    private List<Long> targetNotificationIds = new ArrayList<Long>();

    /** Creates an empty message. */
    public ProcessNotificationEventMessage() {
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
}
