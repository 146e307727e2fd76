package com.mitebex.apex.model.engines.providers;

/** A provider that is polled for replies. */
public interface QueryableProvider
{
    /** The shortest poll interval accepted, in seconds. */
    int DEFAULT_MIN_POLL_INTERVAL = 10;

    /** The shortest poll period accepted, in seconds. */
    int DEFAULT_MIN_POLL_PERIOD = 60;

    /** @return seconds between two polls */
    int getPollFrequency();

    void setPollFrequency(int pollFrequency);

    /** @return seconds during which a message is polled for replies */
    int getDefaultPollPeriod();

    void setDefaultPollPeriod(int defaultPollPeriod);
}
