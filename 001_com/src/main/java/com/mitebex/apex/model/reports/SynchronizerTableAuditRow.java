package com.mitebex.apex.model.reports;

/**
 * The audit of one table of a data synchronization: its status and the counts of rows by outcome.
 */
public class SynchronizerTableAuditRow extends SynchronizerAuditRow {

    private static final long serialVersionUID = 1L;

    private long successCount;
    private long partialFailureCount;
    private long failureCount;

    /** Returns the success count. */
    public long getSuccessCount() {
        return successCount;
    }

    /** Sets the success count. */
    public void setSuccessCount(long successCount) {
        this.successCount = successCount;
    }

    /** Returns the partial failure count. */
    public long getPartialFailureCount() {
        return partialFailureCount;
    }

    /** Sets the partial failure count. */
    public void setPartialFailureCount(long partialFailureCount) {
        this.partialFailureCount = partialFailureCount;
    }

    /** Returns the failure count. */
    public long getFailureCount() {
        return failureCount;
    }

    /** Sets the failure count. */
    public void setFailureCount(long failureCount) {
        this.failureCount = failureCount;
    }
}
