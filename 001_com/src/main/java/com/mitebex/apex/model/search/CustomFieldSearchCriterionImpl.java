package com.mitebex.apex.model.search;

import com.mitebex.apex.model.CustomField;

/**
 * A search criterion on the value of a custom field.
 */
public class CustomFieldSearchCriterionImpl extends BasicSearchCriterionImpl {

    private static final long serialVersionUID = 1L;

    private CustomField customField;

    /** Creates a criterion without a custom field. */
    public CustomFieldSearchCriterionImpl() {
    }

    /** Creates a criterion on the given custom field. */
    public CustomFieldSearchCriterionImpl(CustomField customField) {
        this.customField = customField;
    }

    @Override
    public SearchCriterionType getSearchCriterionType() {
        return SearchCriterionType.CUSTOM_FIELD;
    }

    /** Returns the custom field. */
    public CustomField getCustomField() {
        return customField;
    }

    /** Sets the custom field. */
    public void setCustomField(CustomField customField) {
        this.customField = customField;
    }
}
