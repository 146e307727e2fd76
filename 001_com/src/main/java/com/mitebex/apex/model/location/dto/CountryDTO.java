package com.mitebex.apex.model.location.dto;

import java.io.Serializable;

/**
 * A country as the site forms list it.
 */
public class CountryDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String countryCode;

    /** Returns the id. */
    public long getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(long id) {
        this.id = id;
    }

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
}
