package com.quabelor.reb.services.properties;

import com.quabelor.reb.client.properties.value.HierarchyPropertyValue;
import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.client.properties.value.SimpleTextPropertyValue;
import com.quabelor.reb.client.properties.value.SingleSelectListTextPropertyValue;
import com.quabelor.reb.client.properties.value.TextPropertyValue;
import com.quabelor.reb.client.validation.ValidationHelper;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;
import com.quabelor.reb.services.properties.validator.HierarchyPropertyValidator;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Checks property values with the server-side validator of each kind of property, and regular expressions.
 * The validators are made when a value of their kind is checked, not with the service.
 */
public class PropertyServiceImpl implements PropertyService {

    private static final String VALUE_REQUIRED_MESSAGE = "A value is required";

    @Override
    public ValidationResults validateProperties(List<PropertyValue> propertyValues) {
        ValidationResults results = new ValidationResults();
        if (propertyValues != null) {
            for (PropertyValue value : propertyValues) {
                if (value != null) {
                    results.addResults(validateValue(value));
                }
            }
        }
        return results;
    }

    /** Checks one value with the validator of its kind; other kinds are checked for a missing required value. */
    private ValidationResults validateValue(PropertyValue value) {
        if (value instanceof TextPropertyValue || value instanceof SimpleTextPropertyValue) {
            return new TextPropertyServerSideValidator(this).validateValue(value);
        }
        if (value instanceof SingleSelectListTextPropertyValue) {
            return new SingleSelectListTextPropertyServerSideValidator(this).validateValue(value);
        }
        if (value instanceof HierarchyPropertyValue) {
            return new ValidationResults().addResult(
                    new HierarchyPropertyValidator().validateValue((HierarchyPropertyValue) value));
        }
        ValidationResult result = new ValidationResult(value.getProperty().getName());
        if (value.isRequired() && ValidationHelper.isEmpty(value.getValueAsString())) {
            result.addErrorMessage(VALUE_REQUIRED_MESSAGE);
        }
        return new ValidationResults().addResult(result);
    }

    @Override
    public boolean isMatchRegularExpression(List<String> values, String regularExpression) {
        if (ValidationHelper.isEmpty(regularExpression) || values == null) {
            return true;
        }
        if (!isValidRegularExpression(regularExpression)) {
            return false;
        }
        Pattern pattern = Pattern.compile(regularExpression);
        for (String value : values) {
            if (value != null && !pattern.matcher(value).matches()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isValidRegularExpression(String regularExpression) {
        if (regularExpression == null) {
            return false;
        }
        try {
            Pattern.compile(regularExpression);
            return true;
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
