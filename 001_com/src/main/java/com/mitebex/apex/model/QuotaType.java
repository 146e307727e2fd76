package com.mitebex.apex.model;

/**
 * The kinds of quota that an organization has.
 */
public enum QuotaType {

    MAX_USERS,
    MAX_GROUPS,
    MIN_VOICE_LINES_INBOUND,
    MIN_VOICE_LINES_OUTBOUND,
    MAX_MOBILE_GATEWAY_USERS;

    /** Returns the name under which a quota of this type is stored. */
    public String getName() {
        return name();
    }
}
