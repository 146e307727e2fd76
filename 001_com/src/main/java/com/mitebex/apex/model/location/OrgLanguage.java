package com.mitebex.apex.model.location;

import com.mitebex.apex.model.AlarmPointModelObject;

/**
 * A language enabled for an organization.
 */
public class OrgLanguage extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private Organization organization;
    private Language language;

    /** Returns the organization. */
    public Organization getOrganization() {
        return organization;
    }

    /** Sets the organization. */
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /** Returns the language. */
    public Language getLanguage() {
        return language;
    }

    /** Sets the language. */
    public void setLanguage(Language language) {
        this.language = language;
    }

    /** Returns the code of the language. */
    public String getCode() {
        return language == null ? null : language.getCode();
    }
}
