package com.mitebex.apex.model.location;

/**
 * The LDAP server settings of an organization.
 */
public interface OrgLDAP {

    /** Returns the database id. */
    long getId();

    /** Returns the organization. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);

    /** Returns the host of the LDAP server. */
    String getHost();

    /** Sets the host of the LDAP server. */
    void setHost(String host);

    /** Returns the port of the LDAP server. */
    int getPort();

    /** Sets the port of the LDAP server. */
    void setPort(int port);
}
