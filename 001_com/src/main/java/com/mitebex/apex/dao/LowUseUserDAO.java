package com.mitebex.apex.dao;

import com.mitebex.apex.model.devices.DeviceType;

/** Data access operations, implemented by LowUseUserDAOImpl. */
public interface LowUseUserDAO
{
    /** Update data. */
    boolean updateData(long orgId, long personId, DeviceType deviceType, long updateNotificationCount, long updateReplyCount);

    /** Process expired. */
    int processExpired(int expireDays, int chuncksize);

    /** Get notification report. */
    long getNotificationReport(long orgId, int minDays, int maxDays, int minViews, int maxViews, long deviceKind);

    /** Get response report. */
    long getResponseReport(long orgId, int minDays, int maxDays, int minViews, int maxViews, long deviceKind);

    /** Get device report. */
    long getDeviceReport(long orgId, int minDays, int maxDays, int minRdelv, int maxRdelv, long deviceKind);

    /** Get deleted user notification report. */
    long getDeletedUserNotificationReport(long orgId, int minDays, int maxDays, int minViews, int maxViews, long deviceKind);

    /** Get deleted user response report. */
    long getDeletedUserResponseReport(long orgId, int minDays, int maxDays, int minViews, int maxViews, long deviceKind);

    /** Get deleted user device report. */
    long getDeletedUserDeviceReport(long orgId, int minDays, int maxDays, int minViews, int maxViews, long deviceKind);
}
