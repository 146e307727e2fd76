package com.quabelor.reb.services.properties;

import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.client.validation.ValidationResults;
import com.quabelor.reb.exceptions.ValidationException;

import java.util.List;

/** Manages properties and checks property values. */
public interface PropertyService {

    /** Validates the values given to properties. */
    ValidationResults validateProperties(List<PropertyValue> propertyValues) throws ValidationException;

    /** True when every value matches the regular expression. */
    boolean isMatchRegularExpression(List<String> values, String regularExpression);

    /** True when the text is a valid regular expression. */
    boolean isValidRegularExpression(String regularExpression);
}
