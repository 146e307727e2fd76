package com.quabelor.reb.client.properties;

import com.quabelor.reb.client.properties.value.ListTextPropertyValue;
import com.quabelor.reb.client.properties.value.PropertyValue;

/** A list property of which several values may be picked. */
public class MultiSelectListTextProperty extends ListTextProperty {

    private static final long serialVersionUID = 1L;

    protected MultiSelectListTextProperty() {
    }

    /** Creates the property. */
    public MultiSelectListTextProperty(String name) {
        super(PropertyBaseType.LIST_TEXT_MULTI_SELECT, name);
    }

    @Override
    public PropertyValue createPropertyValue(String value) {
        return new ListTextPropertyValue(this, value);
    }
}
