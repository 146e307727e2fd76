package com.mitebex.apex.dao;

import com.mitebex.apex.database.AlarmPointSupportedDBMS;
import java.sql.Timestamp;

/** Data access operations, implemented by DatabaseManagementDAOImpl. */
public interface DatabaseManagementDAO
{
    /** Archive runtime data. */
    void archiveRuntimeData(Timestamp startTime, boolean excludeActiveEvents);

    /** Clear all runtime. */
    void clearAllRuntime();

    /** Get current dbms. */
    AlarmPointSupportedDBMS getCurrentDBMS();

    /** Purge archived data. */
    void purgeArchivedData(Timestamp endTime);

    /** Purge expired revision data. */
    void purgeExpiredRevisionData(Timestamp endTime);

    /** Purge expired performance data. */
    int purgeExpiredPerformanceData(Timestamp endTime);
}
