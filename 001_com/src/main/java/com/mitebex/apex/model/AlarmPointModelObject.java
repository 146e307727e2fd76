package com.mitebex.apex.model;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Base of the persistent model objects: the database id, the property checks that the setters
 * run (length, range, pattern) and equality over the properties that make an object unique
 * (the list that {@code createEquatesList} of the foundation base builds).
 */
public class AlarmPointModelObject extends AlarmPointObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    /** Returns the database id (0 while the object is not saved). */
    public long getId() {
        return id;
    }

    /** Sets the database id. */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the properties that make this object unique; equality and hash code rest on them.
     * Null (the default) means that an object only equals itself.
     */
    public List<Object> registerMyEquates() {
        return null;
    }

    /**
     * Checks that a text is no longer than the given maximum (a null text passes).
     *
     * @throws AlarmPointInvalidArgumentException if the text is too long
     */
    protected void checkLength(String field, String value, Object[] fieldArgs, int maxLength) {
        if (value != null && value.length() > maxLength) {
            throw new AlarmPointInvalidArgumentException(
                    describe(field, fieldArgs) + " is longer than " + maxLength + " characters");
        }
    }

    /**
     * Checks that a text is at least {@code minLength} and at most {@code maxLength} characters long
     * (a null text counts as empty).
     *
     * @throws AlarmPointInvalidArgumentException if the length is outside the bounds
     */
    protected void checkLength(String field, String value, int minLength, int maxLength) {
        int length = value == null ? 0 : value.length();
        if (length < minLength || length > maxLength) {
            throw new AlarmPointInvalidArgumentException(describe(field, null) + " must be between "
                    + minLength + " and " + maxLength + " characters long");
        }
    }

    /**
     * Checks that a value lies within the bounds; a null bound is open, a null value passes.
     *
     * @throws AlarmPointInvalidArgumentException if the value is below the minimum or above the maximum
     */
    protected <T extends Comparable<? super T>> void checkRange(String field, T value, T min, T max) {
        if (value == null) {
            return;
        }
        if (min != null && value.compareTo(min) < 0) {
            throw new AlarmPointInvalidArgumentException(
                    describe(field, null) + " " + value + " is less than " + min);
        }
        if (max != null && value.compareTo(max) > 0) {
            throw new AlarmPointInvalidArgumentException(
                    describe(field, null) + " " + value + " is greater than " + max);
        }
    }

    /**
     * Checks that the whole text matches the regular expression (a null text passes).
     *
     * @throws AlarmPointInvalidArgumentException if the text does not match or the pattern is not valid
     */
    protected void checkRegex(String field, String value, String regex) {
        if (value == null) {
            return;
        }
        boolean matches;
        try {
            matches = Pattern.matches(regex == null ? "" : regex, value);
        } catch (PatternSyntaxException e) {
            throw new AlarmPointInvalidArgumentException(describe(field, null) + " has an invalid pattern", e);
        }
        if (!matches) {
            throw new AlarmPointInvalidArgumentException(
                    describe(field, null) + " '" + value + "' does not match the pattern " + regex);
        }
    }

    private static String describe(String field, Object[] fieldArgs) {
        String name = field == null || field.length() == 0 ? "value" : field;
        if (fieldArgs != null && fieldArgs.length > 0) {
            name = name + " " + Arrays.toString(fieldArgs);
        }
        return name;
    }

    /** Two model objects are equal when they are the same object or of one class with equal unique properties. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlarmPointModelObject)) {
            return false;
        }
        if (!getClass().isInstance(o) && !o.getClass().isInstance(this)) {
            return false;
        }
        List<Object> mine = registerMyEquates();
        if (mine == null) {
            return false;
        }
        return mine.equals(((AlarmPointModelObject) o).registerMyEquates());
    }

    /** Hash code over the unique properties (identity when there are none). */
    @Override
    public int hashCode() {
        List<Object> mine = registerMyEquates();
        return mine == null ? System.identityHashCode(this) : mine.hashCode();
    }
}
