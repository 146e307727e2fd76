package com.mitebex.apex.component.scheduling;

/**
 * Keys of the job data of the scheduled jobs, with their default values.
 */
public enum JobParameter {
    /** Id of the Spring bean that runs the job. */
    BEAN_NAME(0L),
    /** How long runtime data stays before it is archived (milliseconds). */
    ARCHIVE_RUNTIME_DATA_PERIOD(7L * 24 * 60 * 60 * 1000),
    /** How long archived data stays before it is purged (milliseconds). */
    PURGE_ARCHIVE_DATA_PERIOD(21L * 24 * 60 * 60 * 1000),
    /** How long expired coverages are kept (milliseconds). */
    EXPIRED_COVERAGES_RETENTION_PERIOD(7L * 24 * 60 * 60 * 1000),
    /** How long recipient performance data is kept (milliseconds). */
    RECIPIENT_PERFORMANCE_RETENTION_PERIOD(90L * 24 * 60 * 60 * 1000);

    private final long defaultValue;

    JobParameter(long defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** Returns the default value of the parameter. */
    public long defaultLongValue() {
        return defaultValue;
    }
}
