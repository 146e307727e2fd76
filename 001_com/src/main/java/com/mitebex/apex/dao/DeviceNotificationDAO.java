package com.mitebex.apex.dao;

import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.notifications.device.DeviceNotification;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import java.util.Collection;

/** Data access operations, implemented by DeviceNotificationDAOImpl. */
public interface DeviceNotificationDAO
{
    /** Get notification. */
    DeviceNotification getNotification(long id);

    /** Get notifications. */
    Collection<DeviceNotification> getNotifications(Device device);

    /** Save or update notification. */
    void saveOrUpdateNotification(DeviceNotification notification);

    /** Is duplicate. */
    boolean isDuplicate(DeviceNotification deviceNotification, SourceNotification sourceNotification);
}
