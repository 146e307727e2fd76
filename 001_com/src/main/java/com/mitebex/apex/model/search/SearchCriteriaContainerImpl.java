package com.mitebex.apex.model.search;

/**
 * A search criterion that holds nested search criteria as its value (a bracketed group of conditions).
 */
public class SearchCriteriaContainerImpl extends BasicSearchCriterionImpl {

    private static final long serialVersionUID = 1L;

    /** Creates an empty container. */
    public SearchCriteriaContainerImpl() {
    }

    /** Creates a container of the given criteria. */
    public SearchCriteriaContainerImpl(SearchCriteria searchCriteria) {
        setValue(searchCriteria);
    }

    @Override
    public SearchCriterionType getSearchCriterionType() {
        return SearchCriterionType.CONTAINER;
    }
}
