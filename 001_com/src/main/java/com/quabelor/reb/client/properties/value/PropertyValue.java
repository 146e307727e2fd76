package com.quabelor.reb.client.properties.value;

import com.quabelor.reb.client.properties.Property;

import java.io.Serializable;

/** The value given to a property when a message is sent. */
public abstract class PropertyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private Property property;
    private boolean required;

    protected PropertyValue() {
    }

    /** Creates a value of the given property. */
    protected PropertyValue(Property property) {
        this.property = property;
    }

    /** Returns the property. */
    public Property getProperty() {
        return property;
    }

    /** Sets the property. */
    public void setProperty(Property property) {
        this.property = property;
    }

    /** True when a value must be given. */
    public boolean isRequired() {
        return required;
    }

    /** Sets whether a value must be given. */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /** Returns the value as text. */
    public abstract String getValueAsString();
}
