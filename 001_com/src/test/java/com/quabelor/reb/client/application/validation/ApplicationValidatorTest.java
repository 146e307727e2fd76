package com.quabelor.reb.client.application.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quabelor.reb.client.application.Application;
import org.junit.Test;

public class ApplicationValidatorTest {

    private final ApplicationValidator validator = new ApplicationValidator();

    private static Application application(String name, String description) {
        Application application = new Application(1L, name);
        application.setDescription(description);
        return application;
    }

    private static String text(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append('a');
        }
        return sb.toString();
    }

    @Test
    public void nameIsRequiredAndAtMost100Characters() {
        assertTrue(validator.validateName(application(null, null)).isError());
        assertTrue(validator.validateName(application("  ", null)).isError());
        assertFalse(validator.validateName(application(text(100), null)).isError());
        assertTrue(validator.validateName(application(text(101), null)).isError());
    }

    @Test
    public void descriptionIsOptionalAndAtMost2000Characters() {
        assertFalse(validator.validateDescription(application("a", null)).isError());
        assertFalse(validator.validateDescription(application("a", text(2000))).isError());
        assertTrue(validator.validateDescription(application("a", text(2001))).isError());
    }
}
