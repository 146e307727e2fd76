package com.mitebex.apex.services.timing;

/**
 * Records and reads the timing logs of events.
 */
public interface TimingLogService {

    /** Records the timing log. */
    void inject(TimingLog log);
}
