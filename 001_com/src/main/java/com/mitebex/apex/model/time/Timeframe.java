package com.mitebex.apex.model.time;

import com.mitebex.apex.model.location.TimeZone;

import java.util.Date;
import java.util.Set;

/** A named set of date rules that says when something is in effect. */
public interface Timeframe
{
    long getId();

    String getName();

    void setName(String name);

    TimeframeRules getRules();

    /** @return the rules that include time */
    Set<DateRule> getIncludedRules();

    /** @return the rules that exclude time */
    Set<DateRule> getExcludedRules();

    void addIncludeRule(DateRule rule);

    void addExcludeRule(DateRule rule);

    /** Removes a rule, included or excluded. */
    void removeRule(DateRule rule);

    /** Moves every rule to the time zone. */
    void changeTimeZone(TimeZone tz);

    /** @return true if the timeframe is in effect at the date */
    boolean inRange(Date date);
}
