package com.mitebex.apex.model.time;

/** The kinds of date rule. */
public enum DateRuleType
{
    /** A rule made of explicit date ranges. */
    RANGES,
    /** A recurring (iCalendar) pattern. */
    REPEATINGPATTERN,
    /** A set of holidays. */
    HOLIDAYS
}
