package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.model.resource.ResourceValue;

/**
 * One row of the recording lookup: a resource value with the event domain and the organization it
 * belongs to. The row holds, in order, the resource value, the event domain name and the organization id.
 */
public class DomainResourceValue
{
    private final ResourceValue value;
    private final String eventDomain;
    private final long orgId;

    /** Reads the row {resource value, event domain name, organization id}; a null id reads as 0 (global). */
    public DomainResourceValue(Object[] row)
    {
        this.value = (ResourceValue) row[0];
        this.eventDomain = row[1] == null ? null : row[1].toString();
        this.orgId = row[2] == null ? 0L : ((Number) row[2]).longValue();
    }

    /** Returns the resource value. */
    public ResourceValue getValue()
    {
        return value;
    }

    /** Returns the name of the event domain, or null. */
    public String getEventDomain()
    {
        return eventDomain;
    }

    /** Returns the organization id (0 for global values). */
    public long getOrgId()
    {
        return orgId;
    }
}
