package com.mitebex.apex.audit;

/**
 * The kinds of data synchronization audit events.
 */
public enum AlarmPointSyncAuditEventType {
    START,
    COMPLETE
}
