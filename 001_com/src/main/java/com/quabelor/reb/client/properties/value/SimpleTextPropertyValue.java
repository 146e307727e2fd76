package com.quabelor.reb.client.properties.value;

import com.quabelor.reb.client.properties.TextProperty;

/** A text property value in one language only. */
public class SimpleTextPropertyValue extends SimplePropertyValue {

    private static final long serialVersionUID = 1L;

    protected SimpleTextPropertyValue() {
    }

    /** Creates a value of the given property. */
    public SimpleTextPropertyValue(TextProperty property, String value) {
        super(property, value);
    }

    @Override
    public TextProperty getProperty() {
        return (TextProperty) super.getProperty();
    }
}
