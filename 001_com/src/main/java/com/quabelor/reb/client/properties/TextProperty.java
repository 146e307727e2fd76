package com.quabelor.reb.client.properties;

import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.client.properties.value.SimpleTextPropertyValue;

/** A free text property with a length range and an optional pattern. */
public class TextProperty extends Property {

    private static final long serialVersionUID = 1L;

    private long minLength;
    private long maxLength;
    private String validationRegularExpression;

    protected TextProperty() {
    }

    /** Creates a text property. */
    public TextProperty(String name) {
        super(PropertyBaseType.TEXT, name);
    }

    /** Returns the minimum length. */
    public long getMinLength() {
        return minLength;
    }

    /** Sets the minimum length. */
    public void setMinLength(long minLength) {
        this.minLength = minLength;
    }

    /** Returns the maximum length. */
    public long getMaxLength() {
        return maxLength;
    }

    /** Sets the maximum length. */
    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    /** Returns the pattern that values must match, or null. */
    public String getValidationRegularExpression() {
        return validationRegularExpression;
    }

    /** Sets the pattern that values must match. */
    public void setValidationRegularExpression(String validationRegularExpression) {
        this.validationRegularExpression = validationRegularExpression;
    }

    @Override
    public String getDefaultValue() {
        return getDefaultValueAsString();
    }

    @Override
    protected void setDefaultValueFromString(String defaultValue) {
        setDefaultValue(defaultValue);
    }

    @Override
    public PropertyValue createPropertyValue(String value) {
        return new SimpleTextPropertyValue(this, value);
    }
}
