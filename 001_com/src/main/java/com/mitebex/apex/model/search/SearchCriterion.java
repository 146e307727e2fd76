package com.mitebex.apex.model.search;

/**
 * One condition of a search: a field, an operator and a value.
 */
public interface SearchCriterion {

    /** Returns the kind of this criterion. */
    SearchCriterionType getSearchCriterionType();

    /** Returns the name of the field searched. */
    String getSearchFieldName();

    /** Sets the name of the field searched. */
    void setSearchFieldName(String searchFieldName);

    /** Returns the operator. */
    SearchType getOperator();

    /** Sets the operator. */
    void setOperator(SearchType operator);

    /** Returns the value compared with. */
    Object getValue();

    /** Sets the value compared with. */
    void setValue(Object value);

    /** Returns the value as text ("" if there is none). */
    String getStringValue();

    /**
     * Returns the value as a pattern for a like comparison: wrapped in wildcards for CONTAINS,
     * followed by one for BEGINS_WITH, preceded by one for ENDS_WITH, as it is otherwise.
     */
    String getFormattedStringValue();

    /** Returns true if text values are compared ignoring case. */
    boolean isCaseInsensitive();

    /** Sets whether text values are compared ignoring case. */
    void setIsCaseInsensitive(boolean caseInsensitive);

    /** Returns true if wildcard characters in the value are matched literally. */
    boolean isEscapeWildcards();

    /** Sets whether wildcard characters in the value are matched literally. */
    void setEscapeWildcards(boolean escapeWildcards);

    /** Returns true if the condition is negated. */
    boolean isNegated();

    /** Sets whether the condition is negated. */
    void setNegated(boolean negated);
}
