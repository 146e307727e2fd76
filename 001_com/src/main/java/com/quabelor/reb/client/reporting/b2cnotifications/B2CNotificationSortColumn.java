package com.quabelor.reb.client.reporting.b2cnotifications;

import com.quabelor.reb.client.reporting.NotificationSortColumn;

/** A column that the B2C notification report can be sorted by. */
public interface B2CNotificationSortColumn extends NotificationSortColumn {

    /** Returns the name of the column in the query. */
    String getFieldName();
}
