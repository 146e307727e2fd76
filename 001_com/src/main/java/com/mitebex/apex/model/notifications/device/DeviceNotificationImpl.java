package com.mitebex.apex.model.notifications.device;

import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.RecipientNotificationBase;

/**
 * Persistent implementation of {@link DeviceNotification}.
 */
public class DeviceNotificationImpl extends RecipientNotificationBase implements DeviceNotification {

    private static final long serialVersionUID = 1L;

    private Device device;
    private boolean requeued;

    /** Creates a device notification. */
    public DeviceNotificationImpl() {
        super(NotificationCategory.DEVICE);
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public boolean isRequeued() {
        return requeued;
    }

    @Override
    public void setRequeued(boolean requeued) {
        this.requeued = requeued;
    }
}
