package com.quabelor.reb.exceptions;

import com.quabelor.reb.client.validation.ValidationResults;

/** Thrown when an object fails validation; carries the validation results. */
public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    private ValidationResults validationResults = new ValidationResults();

    /** Creates an exception without results. */
    public ValidationException() {
    }

    /** Creates an exception with the given results. */
    public ValidationException(ValidationResults validationResults) {
        this.validationResults = validationResults;
    }

    /** Returns the validation results. */
    public ValidationResults getValidationResults() {
        return validationResults;
    }

    /** Sets the validation results. */
    public void setValidationResults(ValidationResults validationResults) {
        this.validationResults = validationResults;
    }

    @Override
    public String getMessage() {
        return String.valueOf(validationResults);
    }
}
