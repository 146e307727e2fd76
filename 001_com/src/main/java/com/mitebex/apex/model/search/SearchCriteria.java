package com.mitebex.apex.model.search;

import java.util.List;

/**
 * The conditions of a search: criteria combined by a logic, and nested search criteria.
 */
public interface SearchCriteria {

    /** Returns the logic that combines the criteria. */
    SearchCriteriaLogic getSearchCriteriaLogic();

    /** Sets the logic that combines the criteria. */
    void setSearchCriteriaLogic(SearchCriteriaLogic searchCriteriaLogic);

    /** Returns the criteria. */
    List<SearchCriterion> getSearchCriterion();

    /** Adds a criterion. */
    void addSearchCriterion(SearchCriterion searchCriterion);

    /** Returns the nested search criteria. */
    List<SearchCriteria> getSearchCriteria();

    /** Adds nested search criteria. */
    void addSearchCriteria(SearchCriteria searchCriteria);

    /** Returns true if there is at least one criterion. */
    boolean hasCriterion();

    /** Returns true if there are nested search criteria. */
    boolean hasCriteria();

    /** Returns true if there are neither criteria nor nested search criteria. */
    boolean isEmpty();
}
