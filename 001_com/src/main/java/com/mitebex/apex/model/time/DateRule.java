package com.mitebex.apex.model.time;

import com.mitebex.apex.model.location.TimeZone;

import java.util.Date;
import java.util.SortedSet;

import org.jdom.Document;

/** A rule that says when something is in effect: a set of date ranges or a recurring pattern. */
public interface DateRule
{
    long getId();

    String getDescription();

    void setDescription(String description);

    boolean isExcludeHolidays();

    void setExcludeHolidays(boolean excludeHolidays);

    boolean isVisible();

    void setVisible(boolean visible);

    DateRuleType getDateRuleType();

    /** @return true if the rule covers every moment */
    boolean isTwentyFourSeven();

    /** @return true if the rule is in effect at the date */
    boolean inRange(Date date);

    /** @return the occurrences that start within the range */
    SortedSet<DateRange> getStartRanges(DateRange range);

    /** @return the parts of the occurrences that lie within the range, coalesced */
    SortedSet<DateRange> getDateRanges(DateRange range);

    /** @return the latest occurrence starting before the date, or null */
    DateRange getPreviousOccurrence(Date before);

    /** @return the earliest occurrence starting after the date, or null */
    DateRange getNextOccurrence(Date after);

    /** @return the earliest occurrence starting at or after the date, or null */
    DateRange getFirstOccurrence(Date after);

    void setTimeZone(TimeZone tz);

    String toXML();

    Document toDocument();
}
