package com.quabelor.reb.client.properties.value;

import com.quabelor.reb.client.properties.Property;

/** A value held as one piece of text. */
public class SimplePropertyValue extends PropertyValue {

    private static final long serialVersionUID = 1L;

    private String value;

    protected SimplePropertyValue() {
    }

    /** Creates a value of the given property. */
    public SimplePropertyValue(Property property, String value) {
        super(property);
        this.value = value;
    }

    /** Returns the value. */
    public String getValue() {
        return value;
    }

    /** Sets the value. */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getValueAsString() {
        return value;
    }
}
