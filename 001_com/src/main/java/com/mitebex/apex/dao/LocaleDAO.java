package com.mitebex.apex.dao;

import com.mitebex.apex.model.location.Country;

/** Data access for locale data: countries. */
public interface LocaleDAO
{
    /** Returns the country with the id, or null. */
    Country getCountryById(String countryId);

    /** Returns the country with the two-letter code, or null. */
    Country getCountryByCode(String countryCode);
}
