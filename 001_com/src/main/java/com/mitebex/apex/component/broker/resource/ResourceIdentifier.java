package com.mitebex.apex.component.broker.resource;

import com.mitebex.apex.model.resource.ResourceSetType;

import java.io.Serializable;

/**
 * Identifies a resource item: its identifier within a resource set of an organization and domain.
 */
public class ResourceIdentifier implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String itemIdentifier;
    private final long orgId;
    private final String domain;
    private final ResourceSetType setType;

    /** Creates the identifier of an item. */
    public ResourceIdentifier(String itemIdentifier, long orgId, String domain, ResourceSetType setType) {
        this.itemIdentifier = itemIdentifier;
        this.orgId = orgId;
        this.domain = domain;
        this.setType = setType;
    }

    /** Returns the item identifier. */
    public String getItemIdentifier() {
        return itemIdentifier;
    }

    /** Returns the organization id. */
    public long getOrgId() {
        return orgId;
    }

    /** Returns the domain. */
    public String getDomain() {
        return domain;
    }

    /** Returns the resource set type. */
    public ResourceSetType getSetType() {
        return setType;
    }
}
