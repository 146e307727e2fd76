package com.mitebex.apex.model.time;

/**
 * How often a schedule repeats. The names of the repeating values are the iCalendar
 * recurrence frequencies, so {@code valueOf} accepts a recurrence's frequency.
 */
public enum ScheduleFrequency
{
    ONETIME("One time"),
    SECONDLY("Secondly"),
    MINUTELY("Minutely"),
    HOURLY("Hourly"),
    DAILY("Daily"),
    WEEKLY("Weekly"),
    MONTHLY("Monthly"),
    YEARLY("Yearly");

    private final String formattedName;

    private ScheduleFrequency(String formattedName)
    {
        this.formattedName = formattedName;
    }

    /** @return the iCalendar recurrence frequency name */
    public String getName()
    {
        return name();
    }

    /** @return the name for display */
    public String getFormattedName()
    {
        return formattedName;
    }
}
