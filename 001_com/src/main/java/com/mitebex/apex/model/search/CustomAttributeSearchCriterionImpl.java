package com.mitebex.apex.model.search;

/**
 * A search criterion on the value of a named custom attribute.
 */
public class CustomAttributeSearchCriterionImpl extends BasicSearchCriterionImpl {

    private static final long serialVersionUID = 1L;

    private String attributeName;

    @Override
    public SearchCriterionType getSearchCriterionType() {
        return SearchCriterionType.CUSTOM_ATTRIBUTE;
    }

    /** Returns the name of the attribute. */
    public String getAttributeName() {
        return attributeName;
    }

    /** Sets the name of the attribute. */
    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }
}
