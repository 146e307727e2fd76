package com.quabelor.reb.client.application;

import com.quabelor.reb.helper.AbstractModelWithId;
import com.quabelor.reb.helper.NullUtil;

/** An application of an organization: a named group of message panels. */
public class Application extends AbstractModelWithId {

    private static final long serialVersionUID = 1L;

    private long orgId;
    private String name;
    private String description;

    /** Creates an empty application. */
    public Application() {
    }

    /** Creates an application of the organization. */
    public Application(long orgId, String name) {
        this.orgId = orgId;
        this.name = name;
    }

    /** Returns the organization id. */
    public long getOrgId() {
        return orgId;
    }

    /** Sets the organization id. */
    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the description, or an empty string. */
    public String getDescription() {
        return NullUtil.nullCleanString(description);
    }

    /** Sets the description. */
    public void setDescription(String description) {
        this.description = description;
    }
}
