package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;

/**
 * A constant (name and value) defined at company level.
 */
public interface CompanyConstant {

    /** Returns the database id. */
    long getId();

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the value. */
    String getValue();

    /** Sets the value. */
    void setValue(String value);

    /** Returns the description. */
    String getDescription();

    /** Sets the description. */
    void setDescription(String description);

    /** Returns the organization. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);
}
