package com.quabelor.reb.client.reporting;

/** A column that a notification report can be sorted by; implemented by enums. */
public interface NotificationSortColumn {

    /** Returns the position of the column. */
    int ordinal();
}
