package com.mitebex.apex.model.devices;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The dial string of a phone number.
 */
public class PhoneNumberTest {

    @Test
    public void dialNumberJoinsTheCodesAndTheNumber() {
        PhoneNumber number = new PhoneNumber();
        number.setCountryDialCode("1");
        number.setAreaCode("416");
        number.setNumber("5551234");
        number.setExtension("22");
        assertEquals("14165551234", number.getDialNumberAsString());
    }

    @Test
    public void dialNumberSkipsMissingParts() {
        PhoneNumber number = new PhoneNumber();
        number.setNumber("5551234");
        assertEquals("5551234", number.getDialNumberAsString());

        number.setCountryDialCode("44");
        assertEquals("445551234", number.getDialNumberAsString());
    }
}
