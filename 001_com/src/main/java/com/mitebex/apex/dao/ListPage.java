package com.mitebex.apex.dao;

/** A page of a listing: the page count, the total and the number of the next page. */
public interface ListPage {

    /** Get number of pages. */
    int getNumberOfPages();

    /** Set number of pages. */
    void setNumberOfPages(int numberOfPages);

    /** Get total. */
    int getTotal();

    /** Set total. */
    void setTotal(int total);

    /** Get next page number. */
    int getNextPageNumber();

    /** Set next page number. */
    void setNextPageNumber(int nextRecordNumber);
}
