package com.quabelor.reb.client.common;

/** A page of a paged list. */
public interface Page {

    /** Returns the index of the first row of the page. */
    int getStartIndex();

    /** Returns the number of rows per page. */
    int getPageSize();

    /** Returns the current page number. */
    long getCurrentPage();

    /** Returns the total number of rows. */
    long getTotalRecords();
}
