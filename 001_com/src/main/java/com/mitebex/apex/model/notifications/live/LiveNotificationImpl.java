package com.mitebex.apex.model.notifications.live;

import com.mitebex.apex.component.communication.NotificationCommodity;
import com.mitebex.apex.model.engines.providers.ProtocolServiceProvider;
import com.mitebex.apex.model.notifications.NotificationBase;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.NotificationEvent;
import com.mitebex.apex.model.notifications.NotificationEventStatus;

/**
 * Persistent implementation of {@link LiveNotification}.
 */
public class LiveNotificationImpl extends NotificationBase implements LiveNotification {

    private static final long serialVersionUID = 1L;

    private Long deviceId;
    private ProtocolServiceProvider deliveryProvider;
    private long clusterId;
    private NotificationCommodity content;
    private LiveNotificationState state = LiveNotificationState.CREATED;

    /** Creates a live notification. */
    public LiveNotificationImpl() {
        super(NotificationCategory.LIVE);
    }

    @Override
    public Long getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public ProtocolServiceProvider getDeliveryProvider() {
        return deliveryProvider;
    }

    @Override
    public void setDeliveryProvider(ProtocolServiceProvider deliveryProvider) {
        this.deliveryProvider = deliveryProvider;
    }

    @Override
    public long getClusterId() {
        return clusterId;
    }

    @Override
    public void setClusterId(long clusterId) {
        this.clusterId = clusterId;
    }

    @Override
    public NotificationCommodity getContent() {
        return content;
    }

    @Override
    public void setContent(NotificationCommodity content) {
        this.content = content;
    }

    @Override
    public String getContentStringField(String name) {
        return content != null && content.fieldExists(name) ? content.getStringValue(name) : null;
    }

    @Override
    public Long getContentLongField(String name) {
        return content != null && content.fieldExists(name) ? Long.valueOf(content.getLongValue(name)) : null;
    }

    @Override
    public LiveNotificationState getState() {
        return state;
    }

    @Override
    public void setState(LiveNotificationState state) {
        this.state = state;
    }

    /**
     * Applies a notification event: a time-out terminates the notification, a suspension parks a
     * queued notification and a resumption queues it again.
     */
    @Override
    public void process(NotificationEvent event) {
        if (event == null) {
            return;
        }
        NotificationEventStatus status = event.getStatus();
        if (status == NotificationEventStatus.TIMED_OUT) {
            terminate();
        } else if (status == NotificationEventStatus.SUSPEND && state == LiveNotificationState.QUEUED) {
            state = LiveNotificationState.QUEUED_SUSPENDED;
        } else if (status == NotificationEventStatus.RESUME && state == LiveNotificationState.QUEUED_SUSPENDED) {
            state = LiveNotificationState.QUEUED;
        }
    }

    @Override
    public boolean isActiveState() {
        return state != null && state.isActive();
    }

    @Override
    public boolean isCompleted() {
        return state == LiveNotificationState.DELIVERED;
    }

    @Override
    public boolean isTerminated() {
        return state == LiveNotificationState.TERMINATED || state == LiveNotificationState.FAILED;
    }

    @Override
    public void terminate() {
        state = LiveNotificationState.TERMINATED;
    }
}
