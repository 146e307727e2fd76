package com.mitebex.apex.model.reports;

import java.util.Date;

/**
 * A failure recorded by a data synchronization: the table, the field and the message.
 */
public class SynchronizerFailureAuditRow extends SynchronizerAuditRow {

    private static final long serialVersionUID = 1L;

    private String fieldName;
    private String message;
    private Date timeStamp;

    /** Returns the field name. */
    public String getFieldName() {
        return fieldName;
    }

    /** Sets the field name. */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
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
