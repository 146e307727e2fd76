package com.mitebex.apex.model.location;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.time.Holiday;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A site (location) of an organization.
 */
public class Site extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private String name;
    private Organization organization;
    private Address address;
    private Language language;
    private OrgTimeZone timeZone;
    private SiteStatus status;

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

    /** Returns the address. */
    public Address getAddress() {
        return address;
    }

    /** Sets the address. */
    public void setAddress(Address address) {
        this.address = address;
    }

    /** Returns the language. */
    public Language getLanguage() {
        return language;
    }

    /** Sets the language. */
    public void setLanguage(Language language) {
        this.language = language;
    }

    /** Returns the timeZone. */
    public OrgTimeZone getTimeZone() {
        return timeZone;
    }

    /** Sets the timeZone. */
    public void setTimeZone(OrgTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /** Returns the status. */
    public SiteStatus getStatus() {
        return status;
    }

    /** Sets the status. */
    public void setStatus(SiteStatus status) {
        this.status = status;
    }

    private Set<Holiday> holidays;

    /** Returns the holidays of the site. */
    public Set<Holiday> getHolidays() {
        if (holidays == null) {
            holidays = new HashSet<Holiday>();
        }
        return holidays;
    }

    /** Sets the holidays of the site. */
    public void setHolidays(Set<Holiday> holidays) {
        this.holidays = holidays;
    }

    /** Removes all holidays of the site. */
    public void clearHolidays() {
        getHolidays().clear();
    }

    /** Returns the id of the country of the site's address, or null if it has none. */
    public Long getCountryId() {
        if (address == null || address.getCountry() == null) {
            return null;
        }
        return Long.valueOf(address.getCountry().getId());
    }

    /** Returns true if the site is active. */
    public boolean isActive() {
        return status == SiteStatus.ACTIVE;
    }

    /** Adds holidays to the site. */
    public void addHolidays(Collection<Holiday> newHolidays) {
        if (newHolidays != null) {
            getHolidays().addAll(newHolidays);
        }
    }
}
