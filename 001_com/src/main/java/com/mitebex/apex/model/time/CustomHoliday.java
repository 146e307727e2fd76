package com.mitebex.apex.model.time;

/** A holiday defined by a user for a single schedule. */
public class CustomHoliday extends Holiday
{
    private static final long serialVersionUID = 1L;
}
