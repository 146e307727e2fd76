package com.quabelor.reb.client.reporting.b2cnotifications.rows;

import com.quabelor.reb.client.reporting.b2cnotifications.B2CNotificationSortColumn;

import java.io.Serializable;
import java.util.Date;

/** Definitions of the B2C notifications report: its row and its sort columns. */
public final class B2CNotificationsReportDTO {

    /** One notification of the report. */
    public interface Row extends Serializable {

        /** Returns the notification id. */
        Long getNotificationId();

        /** Returns the event id. */
        Long getEventId();

        /** Returns the recipient target name. */
        String getRecipient();

        /** Returns the notification status. */
        String getStatus();

        /** Returns when the event was created. */
        Date getEventCreateTime();
    }

    /** The sort columns of the report of all notifications. */
    public enum TotalNotificationsColumn implements B2CNotificationSortColumn {
        EVENT_CREATE_TIME("event_create_time"),
        EVENT_ID("event_id"),
        NOTIFICATION_ID("notification_id"),
        RECIPIENT("recipient"),
        STATUS("status");

        private final String fieldName;

        TotalNotificationsColumn(String fieldName) {
            this.fieldName = fieldName;
        }

        @Override
        public String getFieldName() {
            return fieldName;
        }
    }

    private B2CNotificationsReportDTO() {
    }
}
