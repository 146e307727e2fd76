package com.quabelor.reb.services.report;

import com.quabelor.reb.helper.sorting.SortableField;

/** Builds the ORDER BY clause of the group performance report. */
public final class PerformanceReportSortingUtil {

    private PerformanceReportSortingUtil() {
    }

    /** Returns " order by FIELD asc|desc", or an empty string when no field is given. */
    public static String buildOrderByClause(SortableField sortBy, boolean ascending) {
        if (sortBy == null || sortBy.getFieldName() == null || sortBy.getFieldName().trim().length() == 0) {
            return "";
        }
        return " order by " + sortBy.getFieldName() + (ascending ? " asc" : " desc");
    }
}
