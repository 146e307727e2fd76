package com.quabelor.reb.client.properties.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quabelor.reb.client.properties.ListPossibleValue;
import com.quabelor.reb.client.properties.SingleSelectListTextProperty;
import com.quabelor.reb.client.properties.value.SingleSelectListTextPropertyValue;
import java.util.Arrays;
import org.junit.Test;

public class SingleSelectListTextPropertyValidatorTest {

    private final SingleSelectListTextPropertyValidator validator = new SingleSelectListTextPropertyValidator();

    @Test
    public void atMostOnePossibleValueIsTheDefault() {
        SingleSelectListTextProperty property = new SingleSelectListTextProperty("list");
        property.setPossibleValues(Arrays.asList(new ListPossibleValue("a", true), new ListPossibleValue("b", false)));
        assertFalse(validator.validatePossibleValues(property).isError());
        property.setPossibleValues(Arrays.asList(new ListPossibleValue("a", true), new ListPossibleValue("b", true)));
        assertTrue(validator.validatePossibleValues(property).isError());
    }

    @Test
    public void requiredValueMustBePicked() {
        SingleSelectListTextProperty property = new SingleSelectListTextProperty("list");
        SingleSelectListTextPropertyValue value = new SingleSelectListTextPropertyValue(property, null);
        assertFalse(validator.validateValue(value).isError());
        value.setRequired(true);
        assertTrue(validator.validateValue(value).isError());
        SingleSelectListTextPropertyValue picked = new SingleSelectListTextPropertyValue(property, "a");
        picked.setRequired(true);
        assertFalse(validator.validateValue(picked).isError());
    }
}
