package com.mitebex.apex.model.notifications.person;

import com.mitebex.apex.component.communication.NotificationCommodity;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.notifications.RecipientNotification;

/**
 * A notification sent to a person, who is then notified on his or her devices.
 */
public interface PersonNotification extends RecipientNotification {

    /** Returns the content generated for a device type. */
    NotificationCommodity getContent(DeviceType deviceType);

    /** Sets the content generated for a device type. */
    void setContent(DeviceType deviceType, NotificationCommodity content);

    /** Returns the device the person is notified on only (when a device was targeted), or null. */
    Device getDeviceOnlyDevice();

    /** Sets the device the person is notified on only. */
    void setDeviceOnlyDevice(Device deviceOnlyDevice);

    /** Returns the state. */
    PersonNotificationState getState();

    /** Sets the state. */
    void setState(PersonNotificationState state);
}
