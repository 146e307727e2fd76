package com.mitebex.apex.model.reports;

import java.io.Serializable;

/**
 * The audit of one table of a data synchronization: its status and the counts of rows by outcome.
 */
public class SynchronizerTableAuditRow implements Serializable {

    private static final long serialVersionUID = 1L;

    private String syncName;
    private String tableName;
    private String status;
    private long successCount;
    private long partialFailureCount;
    private long failureCount;

    /** Returns the sync name. */
    public String getSyncName() {
        return syncName;
    }

    /** Sets the sync name. */
    public void setSyncName(String syncName) {
        this.syncName = syncName;
    }

    /** Returns the table name. */
    public String getTableName() {
        return tableName;
    }

    /** Sets the table name. */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /** Returns the status. */
    public String getStatus() {
        return status;
    }

    /** Sets the status. */
    public void setStatus(String status) {
        this.status = status;
    }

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
