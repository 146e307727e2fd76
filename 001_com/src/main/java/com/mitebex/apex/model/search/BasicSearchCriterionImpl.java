package com.mitebex.apex.model.search;

import java.io.Serializable;

/**
 * A search criterion on a field of the entity searched.
 */
public class BasicSearchCriterionImpl implements SearchCriterion, Serializable {

    private static final long serialVersionUID = 1L;

    /** The wildcard of like comparisons. */
    public static final String WILDCARD = "%";

    private String searchFieldName;
    private SearchType operator = SearchType.EQUALS;
    private Object value;
    private boolean caseInsensitive;
    private boolean escapeWildcards;
    private boolean negated;

    @Override
    public SearchCriterionType getSearchCriterionType() {
        return SearchCriterionType.BASIC;
    }

    @Override
    public String getSearchFieldName() {
        return searchFieldName;
    }

    @Override
    public void setSearchFieldName(String searchFieldName) {
        this.searchFieldName = searchFieldName;
    }

    @Override
    public SearchType getOperator() {
        return operator;
    }

    @Override
    public void setOperator(SearchType operator) {
        this.operator = operator;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String getStringValue() {
        return value == null ? "" : value.toString();
    }

    @Override
    public String getFormattedStringValue() {
        String text = getStringValue();
        if (operator == SearchType.CONTAINS) {
            return WILDCARD + text + WILDCARD;
        }
        if (operator == SearchType.BEGINS_WITH) {
            return text + WILDCARD;
        }
        if (operator == SearchType.ENDS_WITH) {
            return WILDCARD + text;
        }
        return text;
    }

    @Override
    public boolean isCaseInsensitive() {
        return caseInsensitive;
    }

    @Override
    public void setIsCaseInsensitive(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
    }

    @Override
    public boolean isEscapeWildcards() {
        return escapeWildcards;
    }

    @Override
    public void setEscapeWildcards(boolean escapeWildcards) {
        this.escapeWildcards = escapeWildcards;
    }

    @Override
    public boolean isNegated() {
        return negated;
    }

    @Override
    public void setNegated(boolean negated) {
        this.negated = negated;
    }

    @Override
    public String toString() {
        return searchFieldName + " " + operator + " " + getStringValue();
    }
}
