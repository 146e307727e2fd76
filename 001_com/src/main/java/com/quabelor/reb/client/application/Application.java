package com.quabelor.reb.client.application;

import com.quabelor.reb.helper.AbstractNamedModelWithId;

/** An application of an organization: a named group of message panels. */
public class Application extends AbstractNamedModelWithId {

    private static final long serialVersionUID = 1L;

    private long orgId;

    /** Creates an empty application. */
    public Application() {
    }

    /** Creates an application of the organization. */
    public Application(long orgId, String name) {
        super(name);
        this.orgId = orgId;
    }

    /** Returns the organization id. */
    public long getOrgId() {
        return orgId;
    }

    /** Sets the organization id. */
    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
