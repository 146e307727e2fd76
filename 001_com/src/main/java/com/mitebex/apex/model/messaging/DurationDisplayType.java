package com.mitebex.apex.model.messaging;

/**
 * The unit in which a message duration is shown and entered; durations are kept in seconds.
 */
public enum DurationDisplayType {
    MINUTES(60, "Minutes"),
    HOURS(60 * 60, "Hours"),
    DAYS(24 * 60 * 60, "Days");

    private final int secondsMultiplier;
    private final String formattedName;

    DurationDisplayType(int secondsMultiplier, String formattedName) {
        this.secondsMultiplier = secondsMultiplier;
        this.formattedName = formattedName;
    }

    /** Returns the number of seconds in one unit. */
    public int getSecondsMultiplier() {
        return secondsMultiplier;
    }

    /** Returns the readable name of the unit. */
    public String getFormattedName() {
        return formattedName;
    }
}
