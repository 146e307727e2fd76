package com.mitebex.apex.model.location;

/**
 * A time zone enabled for an organization.
 */
public class OrgTimeZone extends TimeZone {

    private static final long serialVersionUID = 1L;

    private Organization organization;

    /** Returns the Java time zone to format dates with. */
    public java.util.TimeZone getTimeZone() {
        return java.util.TimeZone.getTimeZone(getID());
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
