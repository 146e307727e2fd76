package com.mitebex.apex.model.notifications;

/**
 * The direction of a voice contact session.
 */
public enum SessionType {
    INBOUND,
    OUTBOUND
}
