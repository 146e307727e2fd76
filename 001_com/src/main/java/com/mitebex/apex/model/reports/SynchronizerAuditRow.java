package com.mitebex.apex.model.reports;

import java.io.Serializable;

/**
 * Base of the audit rows of a data synchronization table: the synchronization, the table and the status.
 */
public abstract class SynchronizerAuditRow implements Serializable {

    private static final long serialVersionUID = 1L;

    private String syncName;
    private String tableName;
    private String status;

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
}
