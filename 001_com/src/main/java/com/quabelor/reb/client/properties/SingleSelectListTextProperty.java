package com.quabelor.reb.client.properties;

import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.client.properties.value.SingleSelectListTextPropertyValue;

/** A list property of which one value may be picked. */
public class SingleSelectListTextProperty extends ListTextProperty {

    private static final long serialVersionUID = 1L;

    protected SingleSelectListTextProperty() {
    }

    /** Creates the property. */
    public SingleSelectListTextProperty(String name) {
        super(PropertyBaseType.LIST_TEXT_SINGLE_SELECT, name);
    }

    @Override
    public PropertyValue createPropertyValue(String value) {
        return new SingleSelectListTextPropertyValue(this, value);
    }
}
