package com.quabelor.reb.client.properties;

import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.client.properties.value.SimplePropertyValue;

/** A duration property. */
public class DurationProperty extends Property {

    private static final long serialVersionUID = 1L;

    protected DurationProperty() {
    }

    /** Creates the property. */
    public DurationProperty(String name) {
        super(PropertyBaseType.DURATION, name);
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
