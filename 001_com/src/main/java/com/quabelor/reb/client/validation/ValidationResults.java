package com.quabelor.reb.client.validation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A collection of validation results. */
public class ValidationResults implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ValidationResult> results = new ArrayList<ValidationResult>();

    /** Adds a result (null is ignored). */
    public ValidationResults addResult(ValidationResult result) {
        if (result != null) {
            results.add(result);
        }
        return this;
    }

    /** Adds all results of another collection (null is ignored). */
    public ValidationResults addResults(ValidationResults other) {
        if (other != null) {
            results.addAll(other.results);
        }
        return this;
    }

    /** True when any result holds an error. */
    public boolean hasErrors() {
        for (ValidationResult result : results) {
            if (result.isError()) {
                return true;
            }
        }
        return false;
    }

    /** Returns the results that hold an error. */
    public List<ValidationResult> getErrors() {
        List<ValidationResult> errors = new ArrayList<ValidationResult>();
        for (ValidationResult result : results) {
            if (result.isError()) {
                errors.add(result);
            }
        }
        return errors;
    }

    /** Returns all results. */
    public List<ValidationResult> getResults() {
        return Collections.unmodifiableList(results);
    }

    /** Returns the number of results. */
    public int size() {
        return results.size();
    }

    /** True when no result was added. */
    public boolean isEmpty() {
        return results.isEmpty();
    }

    @Override
    public String toString() {
        return results.toString();
    }
}
