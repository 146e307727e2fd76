package com.mitebex.apex.model.time;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/** Coalesces date ranges: overlapping or touching ranges become one range. */
public class DateRangeNormalizer implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Adds ranges to a set of ranges and coalesces the result.
     *
     * @param ranges the ranges to add (null and empty ranges are skipped)
     * @param existing ranges already held, or null
     * @return new, sorted ranges of which none overlaps or touches another
     */
    public SortedSet<DateRange> addDateRanges(Collection<DateRange> ranges, Collection<DateRange> existing)
    {
        List<DateRange> all = new ArrayList<DateRange>();
        addNonEmpty(all, ranges);
        addNonEmpty(all, existing);
        Collections.sort(all);

        SortedSet<DateRange> result = new TreeSet<DateRange>();
        Date start = null;
        Date end = null;
        for (DateRange range : all)
        {
            if (start == null)
            {
                start = range.getStartDate();
                end = range.getEndDate();
            }
            else if (!range.getStartDate().after(end))
            {
                if (range.getEndDate().after(end))
                {
                    end = range.getEndDate();
                }
            }
            else
            {
                result.add(new DateRangeImpl(start, end));
                start = range.getStartDate();
                end = range.getEndDate();
            }
        }
        if (start != null)
        {
            result.add(new DateRangeImpl(start, end));
        }
        return result;
    }

    private static void addNonEmpty(List<DateRange> target, Collection<DateRange> source)
    {
        if (source == null)
        {
            return;
        }
        for (DateRange range : source)
        {
            if (range != null && !range.isEmptyRange())
            {
                target.add(range);
            }
        }
    }
}
