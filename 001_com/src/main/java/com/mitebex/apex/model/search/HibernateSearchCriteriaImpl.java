package com.mitebex.apex.model.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The search criteria that the Hibernate query builders turn into HQL; the logic is ALL unless set.
 */
public class HibernateSearchCriteriaImpl implements SearchCriteria, Serializable {

    private static final long serialVersionUID = 1L;

    private SearchCriteriaLogic searchCriteriaLogic = SearchCriteriaLogic.ALL;
    private final List<SearchCriterion> searchCriterion = new ArrayList<SearchCriterion>();
    private final List<SearchCriteria> searchCriteria = new ArrayList<SearchCriteria>();

    @Override
    public SearchCriteriaLogic getSearchCriteriaLogic() {
        return searchCriteriaLogic;
    }

    @Override
    public void setSearchCriteriaLogic(SearchCriteriaLogic searchCriteriaLogic) {
        this.searchCriteriaLogic = searchCriteriaLogic;
    }

    @Override
    public List<SearchCriterion> getSearchCriterion() {
        return searchCriterion;
    }

    @Override
    public void addSearchCriterion(SearchCriterion criterion) {
        if (criterion != null) {
            searchCriterion.add(criterion);
        }
    }

    @Override
    public List<SearchCriteria> getSearchCriteria() {
        return searchCriteria;
    }

    @Override
    public void addSearchCriteria(SearchCriteria criteria) {
        if (criteria != null) {
            searchCriteria.add(criteria);
        }
    }

    @Override
    public boolean hasCriterion() {
        return !searchCriterion.isEmpty();
    }

    @Override
    public boolean hasCriteria() {
        return !searchCriteria.isEmpty();
    }

    @Override
    public boolean isEmpty() {
        return !hasCriterion() && !hasCriteria();
    }
}
