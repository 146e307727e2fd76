package com.mitebex.apex.audit;

/**
 * The level a data synchronization audit event describes, from the whole synchronizer down to one field.
 */
public enum AlarmPointSyncLevelType {
    SYNCHRONIZER,
    ORGANIZATION,
    TABLE,
    ROW,
    FIELD
}
