/*
 * Models a numeric pager reached either through a phone number made of country, area code and
 * pager number, or through a PIN. Setters run the inherited checkRegex and checkLength before
 * storing values, and country is normalised so that empty becomes null. getGlobalPIN prefers the
 * pager number and falls back to the PIN, while isValid requires exactly one of the two forms to
 * be complete.
 */
package com.mitebex.apex.model.devices;

import com.mitebex.apex.component.GlobalPIN;
import com.mitebex.apex.model.DeviceImpl;
import com.mitebex.apex.model.DeviceStatus;
import com.mitebex.apex.model.RecipientCategory;
import com.mitebex.foundation.utility.StringUtility;

/**
 * Class which represents an numeric pager
 */
public class NumericPagerDevice
        extends DeviceImpl {

    private static final long serialVersionUID = -1858177953678726032L;

    private String country;
    /**
     * These fields start as empty strings rather than null, so their getters return "" while
     * unset.
     */
    private String areaCode = "";
    private String pagerNumber = "";
    private String pin = "";

    /**
     * These are labels and patterns passed by index to the validation checks, each produced by
     * decode when the class loads.
     */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };
    private static final String BOTH_PIN_AND_NUMBER_DEFINED = decode("");
    private static final String BOTH_PIN_AND_NUMBER_MISSING = decode("");

    /**
     * Basic constructor.
     */
    public NumericPagerDevice() {
        setCategory(RecipientCategory.DEVICE);
        setStatus(DeviceStatus.ACTIVE);
    }

    /**
     * Reverses the XOR encoding applied to the stored strings.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with a key chosen by its index modulo 5, so applying the routine
        // twice restores the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public String getCountry() {
        if (country == null) {
            return "";
        }
        return country;
    }

    /**
     * Sets the country.
     *
     * @param country
     */
    public void setCountry(String country) {
        // Empty input is stored as null, and getCountry turns null back into "", so callers never
        // see null.
        if (StringUtility.isEmptyString(country)) {
            this.country = null;
        } else {
            this.country = country;
        }
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        checkRegex(TEXTS[5],
                areaCode, TEXTS[2]);
        this.areaCode = areaCode;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        // The PIN is length-checked with a maximum of 100 before the pattern check, and both
        // checks run before assignment.
        checkLength(TEXTS[3],
                pin, null, 100);
        checkRegex(TEXTS[3],
                pin, TEXTS[2]);
        this.pin = pin;
    }

    @Override
    public GlobalPIN getGlobalPIN() {
        GlobalPIN gpin = new GlobalPIN();

        // A non-empty pager number wins, so a set PIN is ignored and the GlobalPIN carries only
        // the phone number.
        if (!StringUtility.isEmptyString(getPagerNumber())) {
            PhoneNumber number = new PhoneNumber();
            number.setAreaCode(getAreaCode());
            number.setCountryCode(getCountry());
            number.setNumber(getPagerNumber());

            gpin.setPhoneNumber(number);
            return gpin;
        }

        // With neither a pager number nor a PIN, an empty GlobalPIN is returned rather than null.
        if (!StringUtility.isEmptyString(getPin())) {
            gpin.setPin(getPin());
        }

        return gpin;
    }

    public String getPagerNumber() {
        return pagerNumber;
    }

    public void setPagerNumber(String pagerNumber) {
        checkRegex(TEXTS[0],
                pagerNumber, TEXTS[1]);
        this.pagerNumber = pagerNumber;
    }

    @Override
    public String getDetails() {
        if (getGlobalPIN() != null) {
            return getGlobalPIN().toString();
        }

        if (StringUtility.isEmptyString(getAreaCode())) {
            return ""
                    + getAreaCode()
                    + TEXTS[4]
                    + getPagerNumber();
        }

        return getPagerNumber();
    }

    /**
     * Checks whether this NumericPagerDevice is valid.
     * A numeric pager must have a PIN or a number specified, but not both.
     *
     * @return an empty string if this NumericPagerDevice is valid,
     *         otherwise the message describing the problem.
     */
    public String isValid() {
        boolean pinExists = !StringUtility.isEmptyString(getPin());

        // A number counts only when all three parts are non-empty. For example, an area code and
        // pager number set with no country give false, so with no PIN the result is the missing
        // message.
        boolean numberExists = !StringUtility.isEmptyString(getCountry())
                && !StringUtility.isEmptyString(getAreaCode())
                && !StringUtility.isEmptyString(getPagerNumber());

        // Exactly one complete form yields the empty string, meaning valid.
        if (pinExists && numberExists) {
            return BOTH_PIN_AND_NUMBER_DEFINED;
        } else if (!pinExists && !numberExists) {
            return BOTH_PIN_AND_NUMBER_MISSING;
        } else {
            return "";
        }
    }
}
