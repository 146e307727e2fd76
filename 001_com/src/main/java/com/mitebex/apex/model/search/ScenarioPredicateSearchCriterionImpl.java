package com.mitebex.apex.model.search;

/**
 * A search criterion on the value a scenario gives a predicate; the operator compares the predicate value.
 */
public class ScenarioPredicateSearchCriterionImpl extends BasicSearchCriterionImpl {

    private static final long serialVersionUID = 1L;

    private String predicateName;
    private String predicateValue;

    @Override
    public SearchCriterionType getSearchCriterionType() {
        return SearchCriterionType.SCENARIO_PREDICATE;
    }

    /** Returns the name of the predicate. */
    public String getPredicateName() {
        return predicateName;
    }

    /** Sets the name of the predicate. */
    public void setPredicateName(String predicateName) {
        this.predicateName = predicateName;
    }

    /** Returns the value of the predicate. */
    public String getPredicateValue() {
        return predicateValue;
    }

    /** Sets the value of the predicate. */
    public void setPredicateValue(String predicateValue) {
        this.predicateValue = predicateValue;
    }
}
