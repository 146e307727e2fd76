package com.quabelor.reb.client.reporting.drillthrough;

import com.quabelor.reb.helper.sorting.SortableField;

/** The columns that the person delivery report can be sorted by. */
public enum PersonDeliveryReportSortableField implements SortableField {
    RECIPIENT("recipient_name"),
    STATUS("delivery_status");

    private final String fieldName;

    PersonDeliveryReportSortableField(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }
}
