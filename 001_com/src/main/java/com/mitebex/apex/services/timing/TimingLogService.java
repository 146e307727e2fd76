package com.mitebex.apex.services.timing;

/**
 * Records and reads the timing logs of events.
 */
public interface TimingLogService {

    /** Injects. */
    void inject(TimingLog log);
}
