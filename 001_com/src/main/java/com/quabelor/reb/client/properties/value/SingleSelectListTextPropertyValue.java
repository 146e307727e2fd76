package com.quabelor.reb.client.properties.value;

import com.quabelor.reb.client.properties.SingleSelectListTextProperty;

/** The value picked from a single-select list property. */
public class SingleSelectListTextPropertyValue extends ListTextPropertyValue {

    private static final long serialVersionUID = 1L;

    protected SingleSelectListTextPropertyValue() {
    }

    /** Creates a value of the given property, with the picked value unless it is null. */
    public SingleSelectListTextPropertyValue(SingleSelectListTextProperty property, String listValue) {
        super(property, listValue);
    }
}
