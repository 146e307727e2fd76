package com.mitebex.apex.dao;

import com.mitebex.apex.model.process.AlarmPointProcess;

/** Data access operations, implemented by ProcessDAOImpl. */
public interface ProcessDAO
{
    /** Get current main process for event. */
    AlarmPointProcess getCurrentMainProcessForEvent(long eventId);

    /** Get main process for notification. */
    AlarmPointProcess getMainProcessForNotification(long notificationId);
}
