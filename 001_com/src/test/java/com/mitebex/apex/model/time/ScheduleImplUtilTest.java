package com.mitebex.apex.model.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;

import java.util.Arrays;
import java.util.Calendar;

import net.fortuna.ical4j.model.NumberList;
import net.fortuna.ical4j.model.WeekDay;
import net.fortuna.ical4j.model.WeekDayList;

import org.junit.Test;

/** The weekday and month conversions of ScheduleImplUtil. */
public class ScheduleImplUtilTest
{
    private static final int[] CALENDAR_DAYS = {
        Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
        Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY
    };

    private static final WeekDay[] WEEK_DAYS = {
        WeekDay.SU, WeekDay.MO, WeekDay.TU, WeekDay.WE, WeekDay.TH, WeekDay.FR, WeekDay.SA
    };

    @Test
    public void calendarDaysAndWeekDaysConvertBothWays()
    {
        for (int i = 0; i < CALENDAR_DAYS.length; i++)
        {
            assertEquals(WEEK_DAYS[i], ScheduleImplUtil.getWeekDayOfJavaCalendarInteger(CALENDAR_DAYS[i]));
            assertEquals(Integer.valueOf(CALENDAR_DAYS[i]),
                ScheduleImplUtil.getJavaCalendarIntegerOfWeekDay(WEEK_DAYS[i]));
        }
    }

    @Test
    public void positionalWeekDayKeepsItsDay()
    {
        // "2MO" (second Monday) is still a Monday
        assertEquals(Integer.valueOf(Calendar.MONDAY),
            ScheduleImplUtil.getJavaCalendarIntegerOfWeekDay(new WeekDay(WeekDay.MO, 2)));
    }

    @Test
    public void weekDayListFollowsTheCalendarDays()
    {
        WeekDayList list = ScheduleImplUtil.getWeekDayList(Arrays.asList(Calendar.FRIDAY, Calendar.SUNDAY));
        assertEquals(2, list.size());
        assertEquals(WeekDay.FR, list.get(0));
        assertEquals(WeekDay.SU, list.get(1));
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void unknownCalendarDayIsRefused()
    {
        ScheduleImplUtil.getWeekDayOfJavaCalendarInteger(8);
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void missingWeekDayIsRefused()
    {
        ScheduleImplUtil.getJavaCalendarIntegerOfWeekDay(null);
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void missingDayListIsRefused()
    {
        ScheduleImplUtil.getWeekDayList(null);
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void monthOutsideTheCalendarIsRefused()
    {
        ScheduleImplUtil.getMonthName(12);
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void monthListWithAMonthOutsideTheCalendarIsRefused()
    {
        ScheduleImplUtil.getMonthNames(new NumberList("0,13"), ",");
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void missingMonthListIsRefused()
    {
        ScheduleImplUtil.getMonthNames(null, ",");
    }

    @Test
    public void validWeekDayAndMonthBounds()
    {
        assertTrue(ScheduleImplUtil.isValidWeekDayInteger(1));
        assertTrue(ScheduleImplUtil.isValidWeekDayInteger(7));
        assertFalse(ScheduleImplUtil.isValidWeekDayInteger(0));
        assertFalse(ScheduleImplUtil.isValidWeekDayInteger(8));
        assertFalse(ScheduleImplUtil.isValidWeekDayInteger(null));
        assertTrue(ScheduleImplUtil.isValidMonthInteger(Calendar.JANUARY));
        assertTrue(ScheduleImplUtil.isValidMonthInteger(Calendar.DECEMBER));
        assertFalse(ScheduleImplUtil.isValidMonthInteger(-1));
        assertFalse(ScheduleImplUtil.isValidMonthInteger(12));
        assertFalse(ScheduleImplUtil.isValidMonthInteger(null));
    }
}
