package com.mitebex.apex.model;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.model.location.Organization;

import java.util.Set;

/**
 * A page or web resource configured per company, shown to the administrative groups (roles) it is assigned to.
 */
public interface CustomPage {

    /** Returns the database id. */
    long getId();

    /** Returns the organization. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the description. */
    String getDescription();

    /** Sets the description. */
    void setDescription(String description);

    /** Returns the name of the page type. */
    String getPageType();

    /** Sets the page type by name. */
    void setPageType(String type);

    /** Returns the page type. */
    CustomPageType getType();

    /** Sets the page type. */
    void setType(CustomPageType type);

    /** Returns the URL of the page. */
    String getPageUrl();

    /** Sets the URL of the page. */
    void setPageUrl(String pageUrl);

    /** Returns the administrative groups the page is shown to. */
    Set<AdministrativeGroup> getRoles();

    /** Sets the administrative groups the page is shown to. */
    void setRoles(Set<AdministrativeGroup> administrativeGroups);

    /** Replaces the administrative groups in the existing set. */
    void assignRoles(Set<AdministrativeGroup> administrativeGroups);

    /** Returns true if the page is not saved yet. */
    boolean isNew();
}
