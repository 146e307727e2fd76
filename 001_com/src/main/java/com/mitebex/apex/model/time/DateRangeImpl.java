package com.mitebex.apex.model.time;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.fortuna.ical4j.model.Period;

/** A span of time from a start date (included) to an end date (excluded). */
public class DateRangeImpl extends AlarmPointModelObject implements DateRange
{
    private static final long serialVersionUID = 1L;

    private Date startDate;

    private Date endDate;

    /** Creates an empty range. */
    public DateRangeImpl()
    {
        super();
    }

    /** Creates a range from a start and an end date. */
    public DateRangeImpl(Date startDate, Date endDate)
    {
        this();
        setStartDate(startDate);
        setEndDate(endDate);
    }

    /** Creates a range from an iCalendar period. */
    public DateRangeImpl(Period period)
    {
        this(new Date(period.getStart().getTime()), new Date(period.getEnd().getTime()));
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate == null ? null : new Date(startDate.getTime());
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Date endDate)
    {
        this.endDate = endDate == null ? null : new Date(endDate.getTime());
    }

    public boolean hasSingleDayCoverage()
    {
        if (isEmptyRange())
        {
            return true;
        }
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        Calendar last = Calendar.getInstance();
        // the end is excluded: the last covered instant decides the day
        last.setTime(new Date(endDate.getTime() - 1));
        return start.get(Calendar.YEAR) == last.get(Calendar.YEAR)
            && start.get(Calendar.DAY_OF_YEAR) == last.get(Calendar.DAY_OF_YEAR);
    }

    public boolean inRange(Date date)
    {
        if (date == null || startDate == null || endDate == null)
        {
            return false;
        }
        return !date.before(startDate) && date.before(endDate);
    }

    public boolean overlaps(DateRange other)
    {
        if (other == null || isEmptyRange() || other.isEmptyRange())
        {
            return false;
        }
        return startDate.before(other.getEndDate()) && other.getStartDate().before(endDate);
    }

    public DateRange intersection(DateRange other)
    {
        DateRangeImpl result = new DateRangeImpl();
        if (!overlaps(other))
        {
            return result;
        }
        result.setStartDate(startDate.after(other.getStartDate()) ? startDate : other.getStartDate());
        result.setEndDate(endDate.before(other.getEndDate()) ? endDate : other.getEndDate());
        return result;
    }

    public boolean isEmptyRange()
    {
        return startDate == null || endDate == null || !startDate.before(endDate);
    }

    public boolean before(Date date)
    {
        return endDate != null && date != null && !endDate.after(date);
    }

    public boolean after(Date date)
    {
        return startDate != null && date != null && !startDate.before(date);
    }

    public int compareTo(DateRange other)
    {
        int result = compare(startDate, other.getStartDate());
        if (result == 0)
        {
            result = compare(endDate, other.getEndDate());
        }
        return result;
    }

    private static int compare(Date a, Date b)
    {
        if (a == null)
        {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    @Override
    public List<Object> registerMyEquates()
    {
        return createEquatesList(startDate == null ? null : Long.valueOf(startDate.getTime()),
            endDate == null ? null : Long.valueOf(endDate.getTime()));
    }

    @Override
    public String toString()
    {
        return "[" + startDate + " - " + endDate + ")";
    }
}
