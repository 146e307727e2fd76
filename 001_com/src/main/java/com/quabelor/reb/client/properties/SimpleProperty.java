package com.quabelor.reb.client.properties;

import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.client.properties.value.SimplePropertyValue;

/** A property whose values are held as text in a {@link SimplePropertyValue}. */
public abstract class SimpleProperty extends Property {

    private static final long serialVersionUID = 1L;

    protected SimpleProperty() {
    }

    /** Creates the property of the base type. */
    protected SimpleProperty(PropertyBaseType baseType, String name) {
        super(baseType, name);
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
