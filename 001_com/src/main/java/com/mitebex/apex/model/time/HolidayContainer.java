package com.mitebex.apex.model.time;

import com.mitebex.apex.model.location.TimeZone;
import com.mitebex.foundation.utility.JDOMUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/** A date rule made of holidays: it is in effect whenever one of its holidays is. */
public class HolidayContainer extends DateRuleImpl
{
    private static final long serialVersionUID = 1L;

    private Set<Holiday> holidays;

    public Set<Holiday> getHolidays()
    {
        if (holidays == null)
        {
            holidays = new HashSet<Holiday>();
        }
        return holidays;
    }

    public void setHolidays(Set<Holiday> holidays)
    {
        this.holidays = holidays;
    }

    @Override
    public String toXML()
    {
        return JDOMUtility.getXMLOutputter(true).outputString(toDocument());
    }

    @Override
    public DateRuleType getDateRuleType()
    {
        return DateRuleType.HOLIDAYS;
    }

    @Override
    public boolean inRange(Date date)
    {
        for (Holiday holiday : getHolidays())
        {
            if (holiday.inRange(date))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public SortedSet<DateRange> getStartRanges(DateRange range)
    {
        SortedSet<DateRange> result = new TreeSet<DateRange>();
        for (Holiday holiday : getHolidays())
        {
            result.addAll(holiday.getStartRanges(range));
        }
        return result;
    }

    @Override
    public SortedSet<DateRange> getDateRanges(DateRange range)
    {
        List<DateRange> all = new ArrayList<DateRange>();
        for (Holiday holiday : getHolidays())
        {
            all.addAll(holiday.getDateRanges(range));
        }
        return normalizer.addDateRanges(all, null);
    }

    @Override
    public DateRange getPreviousOccurrence(Date before)
    {
        DateRange found = null;
        for (Holiday holiday : getHolidays())
        {
            DateRange range = holiday.getPreviousOccurrence(before);
            if (range != null && (found == null || range.getStartDate().after(found.getStartDate())))
            {
                found = range;
            }
        }
        return found;
    }

    @Override
    public DateRange getNextOccurrence(Date after)
    {
        DateRange found = null;
        for (Holiday holiday : getHolidays())
        {
            DateRange range = holiday.getNextOccurrence(after);
            if (range != null && (found == null || range.getStartDate().before(found.getStartDate())))
            {
                found = range;
            }
        }
        return found;
    }

    @Override
    public DateRange getFirstOccurrence(Date after)
    {
        DateRange found = null;
        for (Holiday holiday : getHolidays())
        {
            DateRange range = holiday.getFirstOccurrence(after);
            if (range != null && (found == null || range.getStartDate().before(found.getStartDate())))
            {
                found = range;
            }
        }
        return found;
    }

    @Override
    public void setTimeZone(TimeZone tz)
    {
        for (Holiday holiday : getHolidays())
        {
            holiday.setTimeZone(tz);
        }
    }
}
