package com.quabelor.reb.client.reporting.livenotifications;

import com.mitebex.apex.model.devices.DeviceType;
import com.quabelor.reb.client.reporting.NotificationSortColumn;

import java.io.Serializable;
import java.util.List;

/** The live notifications report: its rows, sort columns and filter positions. */
public interface LiveNotificationsReportDTO extends Serializable {

    /** Positions of the filter values in the filter array. */
    enum FilterColumn {
        EVENT_DOMAIN, DEVICE_TYPE, NOTIFICATION_ID
    }

    /** Sort columns of the pending notifications, in query column order. */
    enum PendingNotificationsColumn implements NotificationSortColumn {
        TARGET_NAME, NOTIFICATION_ID, EVENT_ID, EVENT_DOMAIN, MESSAGE, DEVICE_NAME, DEVICE_TYPE, PENDING_SECONDS
    }

    /** Sort columns of the failed notifications, in query column order. */
    enum FailedNotificationsColumn implements NotificationSortColumn {
        TARGET_NAME, NOTIFICATION_ID, EVENT_ID, EVENT_DOMAIN, MESSAGE, DEVICE_NAME, DEVICE_TYPE, REASON
    }

    /** Sort columns of the delivered notifications, in query column order. */
    enum DeliveredNotificationsColumn implements NotificationSortColumn {
        TARGET_NAME, NOTIFICATION_ID, EVENT_ID, EVENT_DOMAIN, MESSAGE, DEVICE_NAME, DEVICE_TYPE, DELIVERED_TIME
    }

    /** Sort columns of the responded notifications, in query column order. */
    enum RespondedNotificationsColumn implements NotificationSortColumn {
        TARGET_NAME, NOTIFICATION_ID, EVENT_ID, EVENT_DOMAIN, MESSAGE, DEVICE_NAME, DEVICE_TYPE, RESPONSE
    }

    /** Sort columns of all notifications, in query column order. */
    enum TotalNotificationsColumn implements NotificationSortColumn {
        TARGET_NAME, NOTIFICATION_ID, EVENT_ID, EVENT_DOMAIN, MESSAGE, DEVICE_NAME, DEVICE_TYPE, STATUS
    }

    /** One notification of the report. */
    interface Row extends Serializable {

        /** Returns the recipient target name. */
        String getTargetName();

        /** Returns the notification id. */
        Long getNotificationId();

        /** Returns the event id. */
        Long getEventId();

        /** Returns the event domain. */
        String getEventDomain();

        /** Returns the message. */
        String getMessage();

        /** Returns the device name. */
        String getDeviceName();

        /** Returns the device type. */
        DeviceType getDeviceType();
    }

    /** Returns the number of rows in all. */
    int getTotalRowCount();

    /** Returns the rows of this page. */
    List<Row> getRows();
}
