package com.mitebex.apex.audit;

/**
 * Audit event with the details of one data synchronization job.
 */
public class DatasyncJobDetailsAuditEvent extends SynchronizerAuditEvent {
    private static final long serialVersionUID = 1L;

    private String jobName;
    private String tableName;

    /** Creates an empty audit event. */
    public DatasyncJobDetailsAuditEvent() {
    }

    /** Creates an audit event of the given type for the organization. */
    public DatasyncJobDetailsAuditEvent(AlarmPointAuditEventType apAuditEventType, Long companyId) {
        super(apAuditEventType, companyId);
    }

    /** Returns the job name. */
    public String getJobName() {
        return jobName;
    }

    /** Sets the job name. */
    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    /** Returns the table name. */
    public String getTableName() {
        return tableName;
    }

    /** Sets the table name. */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
