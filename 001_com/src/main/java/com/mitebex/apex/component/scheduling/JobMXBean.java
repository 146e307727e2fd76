package com.mitebex.apex.component.scheduling;

/**
 * Management view of the scheduled jobs: which purge or synchronization runs are in progress.
 */
public interface JobMXBean {

    /** Returns the purging expired. */
    int getPurgingExpired();

    /** Returns the purging coverages. */
    int getPurgingCoverages();

    /** Returns the purging revision. */
    int getPurgingRevision();

    /** Returns the purging low use. */
    int getPurgingLowUse();

    /** Returns the purging performance. */
    int getPurgingPerformance();

    /** Returns the purging stats. */
    int getPurgingStats();

    /** Returns the purging security audit. */
    int getPurgingSecurityAudit();

    /** Returns the purging deleted. */
    int getPurgingDeleted();

    /** Returns the running epic. */
    int getRunningEpic();

    /** Returns the purging deleted company. */
    int getPurgingDeletedCompany();
}
