package com.mitebex.apex.model.time;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** Date helpers shared by the schedules and the data access code. */
public final class DateUtil
{
    private static final DateUtil INSTANCE = new DateUtil();

    private DateUtil()
    {
    }

    /** @return the shared instance */
    public static DateUtil getInstance()
    {
        return INSTANCE;
    }

    /** @return true if both dates fall on the same calendar day (default time zone) */
    public boolean sameDate(Date first, Date second)
    {
        if (first == null || second == null)
        {
            return first == second;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
            && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** @return the current time as a date whose local wall-clock reads the current GMT time */
    public Date getGMTDate()
    {
        long now = System.currentTimeMillis();
        return new Date(now - TimeZone.getDefault().getOffset(now));
    }

    /**
     * Moves a range so that it starts at the given local time of day in the time zone, keeping
     * its length. Occurrences computed across a daylight-saving change start an hour off.
     */
    public void adjustDateRangeForDST(DateRange range, TimeZone tz, int hourOfDay, int minute)
    {
        if (range == null || range.getStartDate() == null || range.getEndDate() == null || hourOfDay < 0)
        {
            return;
        }
        long length = range.getEndDate().getTime() - range.getStartDate().getTime();
        Calendar cal = Calendar.getInstance(tz);
        cal.setTime(range.getStartDate());
        if (cal.get(Calendar.HOUR_OF_DAY) == hourOfDay && cal.get(Calendar.MINUTE) == minute)
        {
            return;
        }
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        Date start = cal.getTime();
        range.setStartDate(start);
        range.setEndDate(new Date(start.getTime() + length));
    }
}
