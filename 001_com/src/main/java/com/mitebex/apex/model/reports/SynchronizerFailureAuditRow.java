package com.mitebex.apex.model.reports;

import java.io.Serializable;
import java.util.Date;

/**
 * A failure recorded by a data synchronization: the table, the row key and the message.
 */
public class SynchronizerFailureAuditRow implements Serializable {

    private static final long serialVersionUID = 1L;

    private String syncName;
    private String tableName;
    private String rowKey;
    private String fieldName;
    private String status;
    private String message;
    private Date timeStamp;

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

    /** Returns the row key. */
    public String getRowKey() {
        return rowKey;
    }

    /** Sets the row key. */
    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    /** Returns the field name. */
    public String getFieldName() {
        return fieldName;
    }

    /** Sets the field name. */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /** Returns the status. */
    public String getStatus() {
        return status;
    }

    /** Sets the status. */
    public void setStatus(String status) {
        this.status = status;
    }

    /** Returns the message. */
    public String getMessage() {
        return message;
    }

    /** Sets the message. */
    public void setMessage(String message) {
        this.message = message;
    }

    /** Returns the time stamp. */
    public Date getTimeStamp() {
        return timeStamp;
    }

    /** Sets the time stamp. */
    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }
}
