package com.quabelor.reb.client.properties;

/** A numeric property. */
public class NumberProperty extends SimpleProperty {

    private static final long serialVersionUID = 1L;

    protected NumberProperty() {
    }

    /** Creates the property. */
    public NumberProperty(String name) {
        super(PropertyBaseType.NUMBER, name);
    }
}
