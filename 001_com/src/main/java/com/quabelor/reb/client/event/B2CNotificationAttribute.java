package com.quabelor.reb.client.event;

import java.sql.Timestamp;
import java.util.Date;

/** The attributes of consumer notifications, with their qualified column names. */
public enum B2CNotificationAttribute {
    ORG_ID("n.org_id"),
    STATUS("n.status"),
    EVENT_DATE("n.event_date"),
    EVENT_CREATION_TIMESTAMP("n.event_creation_timestamp");

    private final String qualifiedFieldName;

    B2CNotificationAttribute(String qualifiedFieldName) {
        this.qualifiedFieldName = qualifiedFieldName;
    }

    /** Returns the column name with its table alias. */
    public String getQualifiedFieldName() {
        return qualifiedFieldName;
    }

    /** Converts a filter value to the value stored in the column: dates to timestamps, enums to their names. */
    public Object getDBValue(Object value) {
        if (value instanceof Date && !(value instanceof Timestamp)) {
            return new Timestamp(((Date) value).getTime());
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value;
    }
}
