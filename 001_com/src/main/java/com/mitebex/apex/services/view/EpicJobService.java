package com.mitebex.apex.services.view;

import com.mitebex.apex.model.EpicJob;

/**
 * Reads data synchronization jobs.
 */
public interface EpicJobService {

    /** Returns the job in progress, or null. */
    EpicJob getInProgressJob();
}
