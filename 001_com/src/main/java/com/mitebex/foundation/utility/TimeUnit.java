package com.mitebex.foundation.utility;

/**
 * Calendar units in which trends are grouped.
 */
public enum TimeUnit {
    /** One day. */
    DAYS,
    /** One week. */
    WEEKS
}
