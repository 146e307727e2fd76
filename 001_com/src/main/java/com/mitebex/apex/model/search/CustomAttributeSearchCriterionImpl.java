package com.mitebex.apex.model.search;

/**
 * A search criterion on the value of a custom attribute.
 */
public class CustomAttributeSearchCriterionImpl extends BasicSearchCriterionImpl {

    private static final long serialVersionUID = 1L;


    @Override
    public SearchCriterionType getSearchCriterionType() {
        return SearchCriterionType.CUSTOM_ATTRIBUTE;
    }
}
