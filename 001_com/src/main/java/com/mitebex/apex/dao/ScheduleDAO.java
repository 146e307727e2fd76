package com.mitebex.apex.dao;

import com.mitebex.apex.model.time.CoverageTimeframe;

/** Data access operations, implemented by ScheduleDAOImpl. */
public interface ScheduleDAO
{
    /** Save or update. */
    void saveOrUpdate(CoverageTimeframe scheduleIn);
}
