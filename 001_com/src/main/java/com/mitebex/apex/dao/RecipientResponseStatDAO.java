package com.mitebex.apex.dao;

import com.mitebex.apex.model.RecipientResponseStat;
import com.mitebex.apex.model.reports.PerformanceAggregateStat;
import com.mitebex.foundation.utility.TimeUnit;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/** Data access operations, implemented by RecipientResponseStatDAOImpl. */
public interface RecipientResponseStatDAO
{
    /** Retrieve performance stats. */
    Collection<PerformanceAggregateStat> retrievePerformanceStats(List<Long> contextIds, List<Long> reporteeIds, Date start, Date end);

    /** Retrieve trend. */
    List<Double> retrieveTrend(List<Long> contextIds, Long userId, Date start, Date end, TimeUnit unit);

    /** Get statistics for recipient. */
    List<RecipientResponseStat> getStatisticsForRecipient(long recipientPK);
}
