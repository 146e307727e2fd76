package com.mitebex.apex.model.time;

import java.io.Serializable;
import java.util.Date;

/**
 * A span of time from a start date (included) to an end date (excluded).
 * Ranges sort by start date, then by end date.
 */
public interface DateRange extends Comparable<DateRange>, Serializable
{
    long getId();

    Date getStartDate();

    void setStartDate(Date startDate);

    Date getEndDate();

    void setEndDate(Date endDate);

    /** @return true if the range lies within one calendar day */
    boolean hasSingleDayCoverage();

    /** @return true if the date is at or after the start and before the end */
    boolean inRange(Date date);

    /** @return true if the two ranges share some time */
    boolean overlaps(DateRange other);

    /** @return the time the two ranges share (an empty range if none) */
    DateRange intersection(DateRange other);

    /** @return true if the range has no dates or no length */
    boolean isEmptyRange();

    /** @return true if the whole range ends at or before the date */
    boolean before(Date date);

    /** @return true if the whole range starts at or after the date */
    boolean after(Date date);
}
