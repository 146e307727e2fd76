package com.quabelor.reb.client.panel.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quabelor.reb.client.scenario.RebScenario;
import com.quabelor.reb.client.validation.ValidationResult;
import java.util.Arrays;
import org.junit.Test;

public class RebScenarioValidatorTest {

    private final RebScenarioValidator validator = new RebScenarioValidator();

    private static RebScenario scenario(String name, String description) {
        RebScenario scenario = new RebScenario();
        scenario.setName(name);
        scenario.setDescription(description);
        return scenario;
    }

    private static String text(int length) {
        char[] chars = new char[length];
        Arrays.fill(chars, 's');
        return new String(chars);
    }

    @Test
    public void nameIsRequiredAndAtMost100Characters() {
        assertTrue(validator.validateName(scenario("", null)).isError());
        assertFalse(validator.validateName(scenario(text(RebScenario.NAME_MAX_CHARS), null)).isError());
        assertTrue(validator.validateName(scenario(text(RebScenario.NAME_MAX_CHARS + 1), null)).isError());
    }

    @Test
    public void descriptionIsAtMost2000Characters() {
        assertFalse(validator.validateDescription(scenario("s", text(RebScenario.DESCRIPTION_MAX_CHARS))).isError());
        assertTrue(validator.validateDescription(scenario("s", text(RebScenario.DESCRIPTION_MAX_CHARS + 1))).isError());
    }

    @Test
    public void reservedNameIsRefusedWhateverItsCase() {
        ValidationResult result = new ValidationResult("name");
        assertSame(result, validator.isUsingReservedName(
            scenario(RebScenarioValidator.NO_REB_SCENARIO_NAME.toUpperCase(), null), "name", result));
        assertTrue(result.isError());
        assertFalse(validator.isUsingReservedName(scenario("Fire drill", null), "name", new ValidationResult("name"))
            .isError());
    }
}
