package com.mitebex.apex.model.notifications.device;

import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.notifications.RecipientNotification;

/**
 * A notification sent to one device of a person.
 */
public interface DeviceNotification extends RecipientNotification {

    /** Returns the device notified. */
    Device getDevice();

    /** Sets the device notified. */
    void setDevice(Device device);

    /** Returns true if the notification was queued again (after a response that was not recognised). */
    boolean isRequeued();

    /** Sets whether the notification was queued again. */
    void setRequeued(boolean requeued);
}
