package com.quabelor.reb.services.group;

import com.quabelor.reb.helper.sorting.SortableField;

/** Builds the ORDER BY clause of the group list. */
public final class GroupSortingUtil {

    private GroupSortingUtil() {
    }

    /** Returns " order by FIELD asc|desc", or an empty string when no field is given. */
    public static String buildOrderByClause(SortableField sortBy, boolean ascending) {
        if (sortBy == null || sortBy.getFieldName() == null || sortBy.getFieldName().trim().length() == 0) {
            return "";
        }
        return " order by " + sortBy.getFieldName() + (ascending ? " asc" : " desc");
    }
}
