package com.quabelor.reb.services.report;

import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryReportSortableField;

/** Builds the ORDER BY clause of the person delivery report. */
public final class PersonDeliverySortingUtil {

    private PersonDeliverySortingUtil() {
    }

    /** Returns " order by FIELD asc|desc", or an empty string when no field is given. */
    public static String buildOrderByClause(PersonDeliveryReportSortableField sortField, boolean descending) {
        if (sortField == null) {
            return "";
        }
        return " order by " + sortField.getFieldName() + (descending ? " desc" : " asc");
    }
}
