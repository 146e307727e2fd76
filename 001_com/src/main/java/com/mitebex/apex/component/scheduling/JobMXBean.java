package com.mitebex.apex.component.scheduling;

/**
 * Management view of the scheduled jobs: which purge or synchronization runs are in progress.
 */
public interface JobMXBean {

    /** Returns the purging expired. */
    int getPurgingExpired();

    /** Sets the purging expired. */
    void setPurgingExpired(boolean purgingExpired);

    /** Returns the purging coverages. */
    int getPurgingCoverages();

    /** Sets the purging coverages. */
    void setPurgingCoverages(boolean purgingCoverages);

    /** Returns the purging revision. */
    int getPurgingRevision();

    /** Sets the purging revision. */
    void setPurgingRevision(boolean purgingRevision);

    /** Returns the purging low use. */
    int getPurgingLowUse();

    /** Sets the purging low use. */
    void setPurgingLowUse(boolean purgingLowUse);

    /** Returns the purging performance. */
    int getPurgingPerformance();

    /** Sets the purging performance. */
    void setPurgingPerformance(boolean purgingPerformance);

    /** Returns the purging stats. */
    int getPurgingStats();

    /** Sets the purging stats. */
    void setPurgingStats(boolean purgingStats);

    /** Returns the purging security audit. */
    int getPurgingSecurityAudit();

    /** Sets the purging security audit. */
    void setPurgingSecurityAudit(boolean purgingSecurityAudit);

    /** Returns the purging deleted. */
    int getPurgingDeleted();

    /** Sets the purging deleted. */
    void setPurgingDeleted(boolean purgingDeleted);

    /** Returns the running epic. */
    int getRunningEpic();

    /** Sets the running epic. */
    void setRunningEpic(boolean runningEpic);

    /** Returns the purging deleted company. */
    int getPurgingDeletedCompany();

    /** Sets the purging deleted company. */
    void setPurgingDeletedCompany(boolean purgingDeletedCompany);
}
