package com.mitebex.apex.model.location;

import com.mitebex.apex.model.AlarmPointModelObject;

/**
 * A country with its ISO code and telephone dial code.
 */
public class Country extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private String name;
    private String countryCode;
    private String dialCode;

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the countryCode. */
    public String getCountryCode() {
        return countryCode;
    }

    /** Sets the countryCode. */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /** Returns the dialCode. */
    public String getDialCode() {
        return dialCode;
    }

    /** Sets the dialCode. */
    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }
}
