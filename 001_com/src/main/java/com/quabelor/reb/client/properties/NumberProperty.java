package com.quabelor.reb.client.properties;

import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.client.properties.value.SimplePropertyValue;

/** A numeric property. */
public class NumberProperty extends Property {

    private static final long serialVersionUID = 1L;

    protected NumberProperty() {
    }

    /** Creates the property. */
    public NumberProperty(String name) {
        super(PropertyBaseType.NUMBER, name);
    }

    @Override
    protected void setDefaultValueFromString(String defaultValue) {
        setDefaultValue(defaultValue);
    }

    @Override
    public PropertyValue createPropertyValue(String value) {
        return new SimplePropertyValue(this, value);
    }
}
