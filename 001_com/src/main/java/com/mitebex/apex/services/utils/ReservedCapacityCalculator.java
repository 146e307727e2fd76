package com.mitebex.apex.services.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Works out which organizations may open another outbound line when organizations reserve lines.
 * Each organization holds the larger of its reserved and its used lines, inbound and outbound apart;
 * the lines nobody holds are shared.
 */
public class ReservedCapacityCalculator {
    private final long totalLines;
    private final List<OrgReservedCapacity> reservations;

    /** Creates the calculator for the total lines and the reservations of the organizations. */
    public ReservedCapacityCalculator(long totalLines, List<OrgReservedCapacity> reservations) {
        this.totalLines = totalLines;
        this.reservations = reservations == null ? new ArrayList<OrgReservedCapacity>() : reservations;
    }

    /** Tells whether any organization has reserved lines. */
    public boolean isQuotasApplicable() {
        for (OrgReservedCapacity reservation : reservations) {
            if (reservation.getMinInbound() > 0 || reservation.getMinOutbound() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the organizations that may open another outbound line: null (every organization) while
     * shared lines are free, else the organizations with reserved outbound lines they do not use.
     * @param outboundUsed outbound lines in use, by organization id
     * @param inboundUsed inbound lines in use, by organization id
     */
    public List<Long> calculateOrgsWithOutboundCapacity(Map<Long, Long> outboundUsed, Map<Long, Long> inboundUsed) {
        long held = 0;
        List<Long> orgsWithReservedOutbound = new ArrayList<Long>();
        for (OrgReservedCapacity reservation : reservations) {
            long usedOut = used(outboundUsed, reservation.getOrgId());
            long usedIn = used(inboundUsed, reservation.getOrgId());
            held += Math.max(reservation.getMinOutbound(), usedOut) + Math.max(reservation.getMinInbound(), usedIn);
            if (usedOut < reservation.getMinOutbound()) {
                orgsWithReservedOutbound.add(Long.valueOf(reservation.getOrgId()));
            }
        }
        if (totalLines - held > 0) {
            return null;
        }
        return orgsWithReservedOutbound;
    }

    private static long used(Map<Long, Long> usage, long orgId) {
        if (usage == null) {
            return 0;
        }
        Long lines = usage.get(Long.valueOf(orgId));
        return lines == null ? 0 : lines.longValue();
    }
}
