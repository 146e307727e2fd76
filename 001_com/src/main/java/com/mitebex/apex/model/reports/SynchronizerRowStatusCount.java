package com.mitebex.apex.model.reports;

import com.mitebex.apex.audit.AlarmPointSyncStatusType;

import java.io.Serializable;

/**
 * The number of rows of a synchronized table that ended with a status.
 */
public class SynchronizerRowStatusCount implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tableName;
    private String status;
    private long count;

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

    /** Returns the count. */
    public long getCount() {
        return count;
    }

    /** Sets the count. */
    public void setCount(long count) {
        this.count = count;
    }

    /** Returns true if this count belongs to the given table row. */
    public boolean sameAs(SynchronizerTableAuditRow table) {
        return table != null && tableName != null && tableName.equals(table.getTableName());
    }

    /** Adds this count to the count of the table that matches its status. */
    public void setTableValue(SynchronizerTableAuditRow table) {
        if (AlarmPointSyncStatusType.SUCCESS.name().equals(status)) {
            table.setSuccessCount(table.getSuccessCount() + count);
        } else if (AlarmPointSyncStatusType.PARTIAL_FAILURE.name().equals(status)) {
            table.setPartialFailureCount(table.getPartialFailureCount() + count);
        } else if (AlarmPointSyncStatusType.FAILURE.name().equals(status)) {
            table.setFailureCount(table.getFailureCount() + count);
        }
    }
}
