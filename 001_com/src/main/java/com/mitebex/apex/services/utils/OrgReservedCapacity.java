package com.mitebex.apex.services.utils;

/**
 * The lines an organization has reserved: a minimum of inbound and of outbound lines.
 */
public class OrgReservedCapacity {
    private final long orgId;
    private final long minInbound;
    private final long minOutbound;

    /** Creates the reservation of the organization. */
    public OrgReservedCapacity(long orgId, long minInbound, long minOutbound) {
        this.orgId = orgId;
        this.minInbound = minInbound;
        this.minOutbound = minOutbound;
    }

    /** Returns the organization id. */
    public long getOrgId() {
        return orgId;
    }

    /** Returns the reserved inbound lines. */
    public long getMinInbound() {
        return minInbound;
    }

    /** Returns the reserved outbound lines. */
    public long getMinOutbound() {
        return minOutbound;
    }
}
