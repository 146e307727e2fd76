package com.mitebex.apex.audit;

/**
 * The outcome of a data synchronization step.
 */
public enum AlarmPointSyncStatusType {
    SUCCESS,
    PARTIAL_FAILURE,
    FAILURE
}
