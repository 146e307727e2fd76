package com.mitebex.apex.dao;

import com.quabelor.reb.client.event.B2CNotificationAttribute;
import com.quabelor.reb.client.reporting.NotificationSortColumn;
import com.quabelor.reb.client.reporting.NotificationsReportDTO.ReportType;
import com.quabelor.reb.client.reporting.b2cnotifications.rows.B2CNotificationsReportDTO.Row;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Data access operations, implemented by B2CNotificationDAOImpl. */
public interface B2CNotificationDAO
{
    /** Get notifications. */
    List<Row> getNotifications(Boolean isRoot, ReportType reportStatus, Map<B2CNotificationAttribute,Object> filterMap, NotificationSortColumn sortColumn, boolean ascOrder, Date startDate, Date endDate, int startCount, int count, Collection<Long> validCompanyIds, String cmd);
}
