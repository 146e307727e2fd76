package com.mitebex.apex.model.notifications;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.Date;

/**
 * Persistent implementation of {@link NotificationEvent}.
 */
public class NotificationEventImpl extends AlarmPointModelObject implements NotificationEvent {

    private static final long serialVersionUID = 1L;

    private Notification targetNotification;
    private Long targetedEventId;
    private NotificationEventStatus status;
    private Date eventTime;
    private long nodeId;
    private String response;

    /** Returns the target notification. */
    @Override
    public Notification getTargetNotification() {
        return targetNotification;
    }

    /** Sets the target notification. */
    @Override
    public void setTargetNotification(Notification targetNotification) {
        this.targetNotification = targetNotification;
    }

    /** Returns the targeted event id. */
    @Override
    public Long getTargetedEventId() {
        return targetedEventId;
    }

    /** Sets the targeted event id. */
    @Override
    public void setTargetedEventId(Long targetedEventId) {
        this.targetedEventId = targetedEventId;
    }

    /** Returns the status. */
    @Override
    public NotificationEventStatus getStatus() {
        return status;
    }

    /** Sets the status. */
    @Override
    public void setStatus(NotificationEventStatus status) {
        this.status = status;
    }

    /** Returns the event time. */
    @Override
    public Date getEventTime() {
        return eventTime;
    }

    /** Sets the event time. */
    @Override
    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    /** Returns the node id. */
    @Override
    public long getNodeId() {
        return nodeId;
    }

    /** Sets the node id. */
    @Override
    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    /** Returns the response. */
    @Override
    public String getResponse() {
        return response;
    }

    /** Sets the response. */
    @Override
    public void setResponse(String response) {
        this.response = response;
    }

    private transient NotificationEventContext context;

    @Override
    public long getEventId() {
        if (targetedEventId != null) {
            return targetedEventId.longValue();
        }
        return targetNotification == null ? 0L : targetNotification.getEventId();
    }

    @Override
    public NotificationEventContext getContext() {
        return context;
    }

    @Override
    public void setContext(NotificationEventContext context) {
        this.context = context;
    }
}
