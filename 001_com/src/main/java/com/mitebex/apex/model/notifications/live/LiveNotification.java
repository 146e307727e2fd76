package com.mitebex.apex.model.notifications.live;

import com.mitebex.apex.component.communication.NotificationCommodity;
import com.mitebex.apex.model.engines.providers.ProtocolServiceProvider;
import com.mitebex.apex.model.notifications.Notification;

/**
 * A live notification: one delivery of content to a device through a protocol service provider.
 */
public interface LiveNotification extends Notification {

    /** Returns the id of the device delivered to. */
    Long getDeviceId();

    /** Sets the id of the device delivered to. */
    void setDeviceId(Long deviceId);

    /** Returns the provider that delivers the notification. */
    ProtocolServiceProvider getDeliveryProvider();

    /** Sets the provider that delivers the notification. */
    void setDeliveryProvider(ProtocolServiceProvider deliveryProvider);

    /** Returns the id of the cluster that delivers the notification. */
    long getClusterId();

    /** Sets the id of the cluster that delivers the notification. */
    void setClusterId(long clusterId);

    /** Returns the content delivered. */
    NotificationCommodity getContent();

    /** Sets the content delivered. */
    void setContent(NotificationCommodity content);

    /** Returns a text field of the content, or null if the content lacks it. */
    String getContentStringField(String name);

    /** Returns a number field of the content, or null if the content lacks it. */
    Long getContentLongField(String name);

    /** Returns the state. */
    LiveNotificationState getState();

    /** Sets the state. */
    void setState(LiveNotificationState state);
}
