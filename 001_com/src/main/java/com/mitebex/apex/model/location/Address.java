package com.mitebex.apex.model.location;

import java.io.Serializable;

/**
 * The postal address of a site.
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    private Country country;

    /** Returns the country. */
    public Country getCountry() {
        return country;
    }

    /** Sets the country. */
    public void setCountry(Country country) {
        this.country = country;
    }
}
