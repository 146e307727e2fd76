package com.mitebex.apex.dao;

import com.mitebex.apex.model.time.Group;
import java.util.Collection;
import java.util.List;

/** A page of coverages (groups) with the page count and total. */
public interface CoveragePage {

    /** Get coverages. */
    List<Group> getCoverages();

    /** Set coverages. */
    void setCoverages(List<Group> coverages);

    /** Add coverages. */
    void addCoverages(Collection<Group> coverageList);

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
