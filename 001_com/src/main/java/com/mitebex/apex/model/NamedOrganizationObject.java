package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;

/**
 * Base of the model objects that have a name and belong to an organization (event domains, message domains,
 * scenarios, enhanced messages).
 */
public abstract class NamedOrganizationObject extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private String name;
    private Organization organization;

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the organization. */
    public Organization getOrganization() {
        return organization;
    }

    /** Sets the organization. */
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }
}
