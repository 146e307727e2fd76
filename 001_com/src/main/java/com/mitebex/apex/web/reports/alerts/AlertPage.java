package com.mitebex.apex.web.reports.alerts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of an alert report with the totals of the whole report.
 */
public class AlertPage implements Serializable {

    private static final long serialVersionUID = 1L;

    private int totalNumberOfPages;
    private int totalNumberOfItems;
    private List<?> items = new ArrayList<Object>();

    /** Returns the number of pages of the whole report. */
    public int getTotalNumberOfPages() {
        return totalNumberOfPages;
    }

    /** Sets the number of pages of the whole report. */
    public void setTotalNumberOfPages(int totalNumberOfPages) {
        this.totalNumberOfPages = totalNumberOfPages;
    }

    /** Returns the number of items of the whole report. */
    public int getTotalNumberOfItems() {
        return totalNumberOfItems;
    }

    /** Sets the number of items of the whole report. */
    public void setTotalNumberOfItems(int totalNumberOfItems) {
        this.totalNumberOfItems = totalNumberOfItems;
    }

    /** Returns the alerts of this page. */
    public List<?> getItems() {
        return items;
    }

    /** Sets the alerts of this page. */
    public void setItems(List<?> items) {
        this.items = items;
    }
}
