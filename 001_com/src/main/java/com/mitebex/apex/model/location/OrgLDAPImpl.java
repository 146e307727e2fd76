package com.mitebex.apex.model.location;

import com.mitebex.apex.model.AlarmPointModelObject;

/**
 * The LDAP server settings of an organization.
 */
public class OrgLDAPImpl extends AlarmPointModelObject implements OrgLDAP {

    private static final long serialVersionUID = 1L;

    private Organization organization;
    private String host;
    private int port;

    /** Returns the organization. */
    @Override
    public Organization getOrganization() {
        return organization;
    }

    /** Sets the organization. */
    @Override
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /** Returns the host. */
    @Override
    public String getHost() {
        return host;
    }

    /** Sets the host. */
    @Override
    public void setHost(String host) {
        this.host = host;
    }

    /** Returns the port. */
    @Override
    public int getPort() {
        return port;
    }

    /** Sets the port. */
    @Override
    public void setPort(int port) {
        this.port = port;
    }
}
