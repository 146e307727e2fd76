package com.quabelor.reb.client.properties;

/** A yes/no property. */
public class BooleanProperty extends SimpleProperty {

    private static final long serialVersionUID = 1L;

    protected BooleanProperty() {
    }

    /** Creates the property. */
    public BooleanProperty(String name) {
        super(PropertyBaseType.BOOLEAN, name);
    }

    /** Returns the default value as a Boolean, or null. */
    @Override
    public Boolean getDefaultValue() {
        String value = getDefaultValueAsString();
        return value == null ? null : Boolean.valueOf(value);
    }

    @Override
    protected void setDefaultValueFromString(String defaultValue) {
        setDefaultValue(defaultValue == null ? null : Boolean.valueOf(defaultValue.trim()));
    }
}
