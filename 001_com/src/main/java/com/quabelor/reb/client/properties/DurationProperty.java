package com.quabelor.reb.client.properties;

/** A duration property. */
public class DurationProperty extends SimpleProperty {

    private static final long serialVersionUID = 1L;

    protected DurationProperty() {
    }

    /** Creates the property. */
    public DurationProperty(String name) {
        super(PropertyBaseType.DURATION, name);
    }
}
