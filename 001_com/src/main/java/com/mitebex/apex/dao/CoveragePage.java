package com.mitebex.apex.dao;

import com.mitebex.apex.model.time.Group;
import java.util.Collection;
import java.util.List;

/** A page of coverages (groups) with the page count and total. */
public interface CoveragePage extends ListPage {

    /** Get coverages. */
    List<Group> getCoverages();

    /** Set coverages. */
    void setCoverages(List<Group> coverages);

    /** Add coverages. */
    void addCoverages(Collection<Group> coverageList);
}
