package com.mitebex.apex.model.search;

import java.io.Serializable;
import java.util.Comparator;

/**
 * The page of a list to show: the page number (from 1), the page size, and the sort order.
 */
public class PaginationSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    private int currentPageNumber = 1;
    private int displayListSize;
    private Comparator comparator;
    private String sortDirectionLabel;

    /** Creates settings for the first page of an unlimited size. */
    public PaginationSettings() {
    }

    /** Creates settings for a page of a given size. */
    public PaginationSettings(int currentPageNumber, int displayListSize) {
        this.currentPageNumber = currentPageNumber;
        this.displayListSize = displayListSize;
    }

    /** Returns the page number (from 1). */
    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    /** Sets the page number (from 1). */
    public void setCurrentPageNumber(int currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }

    /** Returns the number of items of a page (0 for no limit). */
    public int getDisplayListSize() {
        return displayListSize;
    }

    /** Sets the number of items of a page. */
    public void setDisplayListSize(int displayListSize) {
        this.displayListSize = displayListSize;
    }

    /** Returns the comparator that decides the sort column, or null. */
    public Comparator getComparator() {
        return comparator;
    }

    /** Sets the comparator that decides the sort column. */
    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    /** Returns the label of the sort direction. */
    public String getSortDirectionLabel() {
        return sortDirectionLabel;
    }

    /** Sets the label of the sort direction. */
    public void setSortDirectionLabel(String sortDirectionLabel) {
        this.sortDirectionLabel = sortDirectionLabel;
    }
}
