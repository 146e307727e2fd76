package com.mitebex.apex.services;

import java.util.regex.Pattern;

/**
 * Checks text phone numbers. Spaces, dots, dashes and parentheses are ignored. A number with its country
 * code is in E.164 form (an optional plus, a country code that does not start with 0, at most 15 digits);
 * a number without country code has 4 to 15 digits.
 */
public class PhoneNumberValidator {
    private static final Pattern SEPARATORS = Pattern.compile("[\\s.()\\-]");
    private static final Pattern WITH_COUNTRY_CODE = Pattern.compile("\\+?[1-9][0-9]{6,14}");
    private static final Pattern WITHOUT_COUNTRY_CODE = Pattern.compile("[0-9]{4,15}");

    private static String strip(String phoneNumber) {
        return SEPARATORS.matcher(phoneNumber).replaceAll("");
    }

    /** Tells whether the number is a valid phone number that starts with its country code. */
    public boolean validateTextPhoneNumberWithCountryCode(String phoneNumber) {
        return phoneNumber != null && WITH_COUNTRY_CODE.matcher(strip(phoneNumber)).matches();
    }

    /** Tells whether the number is a valid phone number without country code. */
    public boolean validateTextPhoneNumberWithoutCountryCode(String phoneNumber) {
        return phoneNumber != null && WITHOUT_COUNTRY_CODE.matcher(strip(phoneNumber)).matches();
    }
}
