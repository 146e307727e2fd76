package com.quabelor.reb.services.report;

import com.mitebex.apex.model.devices.DeviceType;
import com.quabelor.reb.client.reporting.NotificationsCountReportDTO;
import com.quabelor.reb.client.reporting.livenotifications.LiveNotificationsReportDTO;
import java.util.Date;
import java.util.List;

/** Reads the live notifications report. */
public interface LiveNotificationsReportDAO {

    /** Get pending notifications count. */
    int getPendingNotificationsCount(long currentOrgId, String[] filters, Date start, Date end, boolean msp, long currentUserId);

    /** Get pending notifications. */
    List<LiveNotificationsReportDTO.Row> getPendingNotifications(long currentOrgId, LiveNotificationsReportDTO.PendingNotificationsColumn column, boolean asc, String[] filters, Date start, Date end, int rowStart, int numRows, boolean msp, long currentUserId);

    /** Get export pending notifications. */
    List<LiveNotificationsReportDTO.Row> getExportPendingNotifications(long currentOrgId, String[] filters, Date start, Date end, int rowStart, int numRows, boolean msp, long currentUserId);

    /** Get failed notifications count. */
    int getFailedNotificationsCount(long currentOrgId, String[] filters, Date start, Date end, boolean msp, long currentUserId);

    /** Get failed notifications. */
    List<LiveNotificationsReportDTO.Row> getFailedNotifications(long currentOrgId, LiveNotificationsReportDTO.FailedNotificationsColumn column, boolean asc, String[] filters, Date start, Date end, int rowStart, int numRows, boolean msp, long currentUserId);

    /** Get export failed notifications. */
    List<LiveNotificationsReportDTO.Row> getExportFailedNotifications(long currentOrgId, String[] filters, Date start, Date end, int rowStart, int numRows, boolean msp, long currentUserId);

    /** Get delivered notifications count. */
    int getDeliveredNotificationsCount(long currentOrgId, String[] filters, Date start, Date end, boolean msp, long currentUserId);

    /** Get delivered notifications. */
    List<LiveNotificationsReportDTO.Row> getDeliveredNotifications(long currentOrgId, LiveNotificationsReportDTO.DeliveredNotificationsColumn column, boolean asc, String[] filters, Date start, Date end, int rowStart, int numRows, boolean msp, long currentUserId);

    /** Get export delivered notifications. */
    List<LiveNotificationsReportDTO.Row> getExportDeliveredNotifications(long currentOrgId, String[] filters, Date start, Date end, int rowStart, int numRows, boolean msp, long currentUserId);

    /** Get responded notifications count. */
    int getRespondedNotificationsCount(long currentOrgId, String[] filters, Date start, Date end, boolean msp, long currentUserId);

    /** Get responded notifications. */
    List<LiveNotificationsReportDTO.Row> getRespondedNotifications(long currentOrgId, LiveNotificationsReportDTO.RespondedNotificationsColumn column, boolean asc, String[] filters, Date start, Date end, int rowStart, int numRows, boolean msp, long currentUserId);

    /** Get export responded notifications. */
    List<LiveNotificationsReportDTO.Row> getExportRespondedNotifications(long currentOrgId, String[] filters, Date start, Date end, int rowStart, int numRows, boolean msp, long currentUserId);

    /** Get all notifications count. */
    int getAllNotificationsCount(long currentOrgId, String[] filters, Date start, Date end, boolean msp, long currentUserId);

    /** Get all notifications. */
    List<LiveNotificationsReportDTO.Row> getAllNotifications(long currentOrgId, LiveNotificationsReportDTO.TotalNotificationsColumn column, boolean asc, String[] filters, Date start, Date end, int rowStart, int numRows, boolean msp, long currentUserId);

    /** Get export all notifications. */
    List<LiveNotificationsReportDTO.Row> getExportAllNotifications(long currentOrgId, String[] filters, Date start, Date end, int rowStart, int numRows, boolean msp, long currentUserId);

    /** Get notification counters. */
    NotificationsCountReportDTO getNotificationCounters(long currentOrgId, Date start, Date end, boolean msp, long currentUserId);

    /** Get event count. */
    long getEventCount(long currentOrgId, Date start, Date end);

    /** Get domain names. */
    List<String> getDomainNames(long currentOrgId, boolean msp, long currentUserId);

    /** Get device types. */
    List<DeviceType> getDeviceTypes(long currentOrgId, boolean msp, long currentUserId);
}
