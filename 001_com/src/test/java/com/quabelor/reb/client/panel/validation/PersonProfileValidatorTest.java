package com.quabelor.reb.client.panel.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quabelor.reb.client.personprofile.PersonProfile;
import com.quabelor.reb.client.validation.ValidationResults;
import java.util.Arrays;
import org.junit.Test;

public class PersonProfileValidatorTest {

    private final PersonProfileValidator validator = new PersonProfileValidator();

    private static PersonProfile profile(String name, String description) {
        PersonProfile profile = new PersonProfile(1L, name);
        profile.setDescription(description);
        return profile;
    }

    private static String text(int length) {
        char[] chars = new char[length];
        Arrays.fill(chars, 'x');
        return new String(chars);
    }

    @Test
    public void nameIsRequiredAndAtMost100Characters() {
        assertTrue(validator.validateName(profile("", null)).isError());
        assertFalse(validator.validateName(profile(text(100), null)).isError());
        assertTrue(validator.validateName(profile(text(101), null)).isError());
    }

    @Test
    public void descriptionIsAtMost2000Characters() {
        assertFalse(validator.validateDescription(profile("p", text(2000))).isError());
        assertTrue(validator.validateDescription(profile("p", text(2001))).isError());
    }

    @Test
    public void profileValidationKeepsOnlyTheFailedChecks() {
        assertTrue(validator.validatePersonProfile(profile("p", "d")).isEmpty());
        ValidationResults results = validator.validatePersonProfile(profile(null, text(2001)));
        assertEquals(2, results.size());
        assertTrue(results.hasErrors());
    }
}
