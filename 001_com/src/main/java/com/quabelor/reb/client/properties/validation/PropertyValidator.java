package com.quabelor.reb.client.properties.validation;

import com.quabelor.reb.client.properties.Property;
import com.quabelor.reb.client.validation.ValidationHelper;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;

import java.io.Serializable;
import java.util.Collections;

/** Checks shared by all kinds of property: a name of at most 100 and a description of at most 2000 characters. */
public class PropertyValidator implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Maximum length of a property name. */
    public static final int MAX_NAME_LENGTH = 100;
    /** Maximum length of a property description. */
    public static final int MAX_DESCRIPTION_LENGTH = 2000;

    public static boolean z;

    /** Checks the name: present and not too long. */
    public ValidationResult validateName(Property property) {
        ValidationResult result = new ValidationResult("name");
        if (ValidationHelper.isEmpty(property.getName())) {
            result.addErrorMessage("Name is required");
        } else if (ValidationHelper.isExceedMaxChars(property.getName(), MAX_NAME_LENGTH)) {
            result.addErrorMessage("Name is too long", Collections.singletonList(String.valueOf(MAX_NAME_LENGTH)));
        }
        return result;
    }

    /** Checks the description length. */
    public ValidationResult validateDescription(Property property) {
        ValidationResult result = new ValidationResult("description");
        if (ValidationHelper.isExceedMaxChars(property.getDescription(), MAX_DESCRIPTION_LENGTH)) {
            result.addErrorMessage("Description is too long",
                    Collections.singletonList(String.valueOf(MAX_DESCRIPTION_LENGTH)));
        }
        return result;
    }

    /** Runs the checks shared by all properties. */
    public ValidationResults validateProperty(Property property) {
        return new ValidationResults().addResult(validateName(property)).addResult(validateDescription(property));
    }
}
