package com.quabelor.reb.helper.sorting;

/** A field that a list can be sorted by. */
public interface SortableField {

    /** Returns the name of the field in the query. */
    String getFieldName();
}
