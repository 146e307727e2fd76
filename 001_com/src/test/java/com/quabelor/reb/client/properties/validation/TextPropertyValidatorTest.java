package com.quabelor.reb.client.properties.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quabelor.reb.client.properties.TextProperty;
import com.quabelor.reb.client.properties.Translation;
import com.quabelor.reb.client.properties.value.TextPropertyValue;
import com.quabelor.reb.client.validation.ValidationResult;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class TextPropertyValidatorTest {

    private static TextProperty property(long min, long max) {
        TextProperty property = new TextProperty("text");
        property.setMinLength(min);
        property.setMaxLength(max);
        return property;
    }

    private static String text(int length) {
        char[] chars = new char[length];
        Arrays.fill(chars, 't');
        return new String(chars);
    }

    @Test
    public void minimumSizeMustBeWithin0And2000AndNotAboveTheMaximum() {
        assertFalse(TextPropertyValidator.validateMinimumSize(property(0, 10)).isError());
        assertTrue(TextPropertyValidator.validateMinimumSize(property(-1, 10)).isError());
        assertTrue(TextPropertyValidator.validateMinimumSize(property(2001, 0)).isError());
        assertTrue(TextPropertyValidator.validateMinimumSize(property(11, 10)).isError());
    }

    @Test
    public void maximumSizeMustBeWithin0And2000AndNotBelowTheMinimum() {
        assertFalse(TextPropertyValidator.validateMaximumSize(property(5, 2000)).isError());
        assertTrue(TextPropertyValidator.validateMaximumSize(property(0, -1)).isError());
        assertTrue(TextPropertyValidator.validateMaximumSize(property(0, 2001)).isError());
        assertTrue(TextPropertyValidator.validateMaximumSize(property(5, 4)).isError());
        // a property in use may lower its minimum, but not raise it above stored values
        assertTrue(TextPropertyValidator.validateInUseMinimumSize(property(3, 10), property(2, 10)).isSuccess());
        assertTrue(TextPropertyValidator.validateInUseMinimumSize(property(2, 10), property(3, 10)).isError());
    }

    @Test
    public void valuesMustFitTheLengthRangeAndThePatternLength() {
        TextProperty property = property(2, 4);
        assertTrue(TextPropertyValidator.validateLength(new ValidationResult("v"), "a", property).isError());
        assertFalse(TextPropertyValidator.validateLength(new ValidationResult("v"), " abc ", property).isError());
        assertTrue(TextPropertyValidator.validateLength(new ValidationResult("v"), "abcde", property).isError());
        property.setValidationRegularExpression(text(4001));
        assertTrue(TextPropertyValidator.validatePattern(property).isError());
        property.setValidationRegularExpression(text(4000));
        assertFalse(TextPropertyValidator.validatePattern(property).isError());
    }

    @Test
    public void requiredValueNeedsATranslationOfValidLength() {
        TextPropertyValue value = new TextPropertyValue(property(2, 4));
        value.setRequired(true);
        assertTrue(TextPropertyValidator.validateValue(value).isError());
        value.setValue(Collections.singletonList(new Translation("en", "abcdef")));
        assertTrue(TextPropertyValidator.validateValue(value).isError());
        value.setValue(Collections.singletonList(new Translation("en", "abc")));
        assertFalse(TextPropertyValidator.validateValue(value).isError());
    }
}
