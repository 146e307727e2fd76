/*
 * Converts schedule days and months between Java Calendar integers, ical4j WeekDay codes, and
 * display names or short codes. The formatting methods walk an ical4j list and join the name of
 * each element with a separator. The parsing methods map a name, code or WeekDay back to a
 * Calendar integer, and the list methods chain into these single-value converters. All state is
 * static: the name and code fields set in the static initializer, and a fixed label table. Invalid
 * input raises AlarmPointInvalidArgumentException, with a message built by LogProxy.logString from
 * a LogMessages key.
 */
package com.mitebex.apex.model.time;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import net.fortuna.ical4j.model.NumberList;
import net.fortuna.ical4j.model.WeekDay;
import net.fortuna.ical4j.model.WeekDayList;

public class ScheduleImplUtil {

	/**
	 * Full day names returned by both getWeekDayName overloads and matched ignoring case by
	 * getJavaCalendarIntegerOfWeekDayName. They are public and not final, so any class may
	 * reassign them, and every method here reads the value current at the call.
	 */
	public static String MONDAY_NAME;
	public static String TUESDAY_NAME;
	public static String WEDNESDAY_NAME;
	public static String THURSDAY_NAME;
	public static String FRIDAY_NAME;
	public static String SATURDAY_NAME;
	public static String SUNDAY_NAME;
	
	/**
	 * Short day codes returned by getShortWeekDayName and accepted, alongside the full names, by
	 * getJavaCalendarIntegerOfWeekDayName. Like the names, they are mutable public statics.
	 */
	public static String MONDAY_CODE;
	public static String TUESDAY_CODE;
	public static String WEDNESDAY_CODE;
	public static String THURSDAY_CODE;
	public static String FRIDAY_CODE;
	public static String SATURDAY_CODE;
	public static String SUNDAY_CODE;
	
	
    /**
     * Label table read by getMonthName at indices 1 to 12 and by parseHourMinute at index 0. All
     * thirteen slots must keep their positions, because getMonthName picks entries by fixed index.
     */
    private static final String[]
    strings = {
        "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(),
        "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(),
    };
	
	static {
		// Runs once when the class is initialized, before any static method below can be called.
		MONDAY_NAME = "Monday";
		TUESDAY_NAME = "Tuesday";
		WEDNESDAY_NAME = "Wednesday";
		THURSDAY_NAME = "Thursday";
		FRIDAY_NAME = "Friday";
		SATURDAY_NAME = "Saturday";
		SUNDAY_NAME = "Sunday";
		
		MONDAY_CODE = "";
		TUESDAY_CODE = "";
		WEDNESDAY_CODE = "";
		THURSDAY_CODE = "";
		FRIDAY_CODE = "";
		SATURDAY_CODE = "";
		SUNDAY_CODE = "";
	}	
	
	
	/**
	 * Joins the month label of each number in monthList, in list order, putting the separator only
	 * between entries. An empty list yields an empty string, a single month yields its label
	 * alone, and a null separator falls back to one space.
	 */
	public static String getMonthNames(NumberList monthList, String separator) {
		if ( monthList == null ) {
			LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
			// A null list is rejected here rather than failing later on iterator().
			throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.INVALID_NAME_LIST, new Object[0]) );
		}
		
    	StringBuffer buffer = new StringBuffer(128);

    	Iterator iterator = monthList.iterator();
		
    	Integer intger;
    	
    	while( iterator.hasNext() ) {
    		// Each element is cast to Integer, so a list holding anything else fails with
    		// ClassCastException. getMonthName then rejects values outside 0 to 11.
    		intger = (Integer) iterator.next();
    		buffer.append( getMonthName(intger) );
    		
    		if ( iterator.hasNext() ) {
				if ( separator == null ) {
					// use an empty space
					buffer.append(" ");
				} else {
					buffer.append( separator );
				}
    		} // end-if hasNext
    		
    			
    	}
		
		return buffer.toString();
	}

	/**
	 * Maps a Calendar month constant (JANUARY 0 through DECEMBER 11) to an entry of the label
	 * table. The indices do not follow month order: JANUARY (0) reads slot 3 and DECEMBER (11)
	 * reads slot 1, so reordering the table means changing this switch too. A null month throws
	 * NullPointerException on unboxing, before the switch.
	 */
	public static String getMonthName(Integer month) {
		switch (month) {
		case Calendar.JANUARY:			
			return strings[3];
		case Calendar.FEBRUARY:
			return strings[6];
		case Calendar.MARCH:
			return strings[4];
		case Calendar.APRIL:
			return strings[12];
		case Calendar.MAY:
			return strings[8];
		case Calendar.JUNE:
			return strings[7];
		case Calendar.JULY:
			return strings[9];
		case Calendar.AUGUST:
			return strings[11];
		case Calendar.SEPTEMBER:
			return strings[5];
		case Calendar.OCTOBER:
			return strings[10];
		case Calendar.NOVEMBER:
			return strings[2];
		case Calendar.DECEMBER:
			return strings[1];
		}
		
		// Reached for any value outside 0 to 11, such as 12, and the offending value is passed
		// into the message.
		LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
		throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.INVALID_MOUTH, new Object[]{month}) );
	}// getMonthName
	
	
	/**
	 * Same joining as getMonthNames, but over ical4j WeekDay entries named by getWeekDayName, so
	 * the full-name fields decide the text. A three-day list with separator ", " gives three names
	 * and two separators.
	 */
	public static String getWeekDayNames(WeekDayList dayList, String separator) {
		if ( dayList == null ) {
			LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
			throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.INVALID_WEEKDAYL, new Object[0]) );
		}
		

    	StringBuffer buffer = new StringBuffer(128);

    	Iterator iterator = dayList.iterator();
		
    	WeekDay day;
    	
    	while( iterator.hasNext() ) {
    		day = (WeekDay) iterator.next();
    		buffer.append( getWeekDayName(day) );
    		
    		if ( iterator.hasNext() ) {
				if ( separator == null ) {
					// use an empty space
					buffer.append(" ");
				} else {
					buffer.append( separator );
				}
    		} // end-if hasNext
    		
    			
    	}
		
		return buffer.toString();
		
	}// getWeekDayNames
	
	
	
    /**
     * Converts Calendar day-of-week integers (SUNDAY 1 through SATURDAY 7) to ical4j WeekDay
     * constants, keeping list order; for example [2, 6] becomes [MO, FR]. The first null or
     * out-of-range element aborts the whole conversion with an exception.
     */
    public static WeekDayList getWeekDayList( List<Integer> dateList ) {
    	if ( dateList ==  null ) {
    		LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
    		throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.INVALID_CALEN, new Object[0]) );
    	}
    	
    	WeekDayList weekDayList = new WeekDayList();
    	
    	for (Integer dayOfWeek : dateList) {
    		weekDayList.add( getWeekDayOfJavaCalendarInteger(dayOfWeek) );
    	}
    	
    	return weekDayList;
    }// getWeekDayList
    
    
    
	/**
	 * Matches the day code of weekDay exactly against the code of each ical4j constant and returns
	 * the matching full-name field. A null weekDay throws NullPointerException, because it is
	 * dereferenced without a check.
	 */
	public static String getWeekDayName( WeekDay weekDay ) {
		
		String dayName = weekDay.getDay();
		
		if ( WeekDay.MO.getDay().equals(dayName) )
		{
			return MONDAY_NAME;
		}
		
		if ( WeekDay.TU.getDay().equals(dayName) )
		{
			return TUESDAY_NAME;
		}
		
		if ( WeekDay.WE.getDay().equals(dayName) )
		{
			return WEDNESDAY_NAME;
		}
		
		if ( WeekDay.TH.getDay().equals(dayName) )
		{
			return THURSDAY_NAME;
		}
		
		if ( WeekDay.FR.getDay().equals(dayName) )
		{
			return FRIDAY_NAME;
		}
		
		if ( WeekDay.SA.getDay().equals(dayName) )
		{
			return SATURDAY_NAME;
		}
		
		if ( WeekDay.SU.getDay().equals(dayName) )
		{
			return SUNDAY_NAME;
		}
		
		// Reached when the day code matches none of the seven constants, and the code string goes
		// into the message.
		LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
		throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.INVALID_WEEKDAY, new Object[]{dayName}) );
	}// getWeekDayName
	
	
	
    /**
     * Same mapping keyed by Calendar day constants, so 2 (MONDAY) gives MONDAY_NAME and 1 (SUNDAY)
     * gives SUNDAY_NAME. Any value outside 1 to 7 throws.
     */
    public static String getWeekDayName(int calendarWeekDayInteger) {
    	
    	if (calendarWeekDayInteger == Calendar.MONDAY)
    	{
    		return MONDAY_NAME;
    	}
    	
    	
    	if (calendarWeekDayInteger == Calendar.TUESDAY)
    	{
    		return TUESDAY_NAME;
    	}
    	
    	
    	if (calendarWeekDayInteger == Calendar.WEDNESDAY)
    	{
    		return WEDNESDAY_NAME;
    	}
    	
    	
    	if (calendarWeekDayInteger == Calendar.THURSDAY)
    	{
    		return THURSDAY_NAME;
    	}
    	
    	
    	if (calendarWeekDayInteger == Calendar.FRIDAY)
    	{
    		return FRIDAY_NAME;
    	}
    	
    	
    	if (calendarWeekDayInteger == Calendar.SATURDAY)
    	{
    		return SATURDAY_NAME;
    	}
    	
    	
    	if (calendarWeekDayInteger == Calendar.SUNDAY)
    	{
    		return SUNDAY_NAME;
    	}
    	
    	
    	LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
    	throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.INVALID_WEEKDAY,
    			new Object[]{Integer.valueOf(calendarWeekDayInteger)}) );
    }// getWeekDayName
    
    
    
	/**
	 * Mirrors getWeekDayName(int) but returns the short code fields instead of the full names.
	 */
	public static String getShortWeekDayName( int calendarWeekDayInteger ) {
    	
	    	if (calendarWeekDayInteger == Calendar.MONDAY)
	    	{
	    		return MONDAY_CODE;
	    	}
	    	
	    	
	    	if (calendarWeekDayInteger == Calendar.TUESDAY)
	    	{
	    		return TUESDAY_CODE;
	    	}
	    	
	    	
	    	if (calendarWeekDayInteger == Calendar.WEDNESDAY)
	    	{
	    		return WEDNESDAY_CODE;
	    	}
	    	
	    	
	    	if (calendarWeekDayInteger == Calendar.THURSDAY)
	    	{
	    		return THURSDAY_CODE;
	    	}
	    	
	    	
	    	if (calendarWeekDayInteger == Calendar.FRIDAY)
	    	{
	    		return FRIDAY_CODE;
	    	}
	    	
	    	
	    	if (calendarWeekDayInteger == Calendar.SATURDAY)
	    	{
	    		return SATURDAY_CODE;
	    	}
	    	
	    	
	    	if (calendarWeekDayInteger == Calendar.SUNDAY)
	    	{
	    		return SUNDAY_CODE;
	    	}
	    	
	    	
	    	LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
	    	throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.INVALID_WEEKDAY,
	    			new Object[]{Integer.valueOf(calendarWeekDayInteger)}) );
	}// getShortWeekDayName
	
	
	
	/**
	 * Converts an ical4j WeekDay back to a Calendar day integer, the inverse of
	 * getWeekDayOfJavaCalendarInteger.
	 */
	public static Integer getJavaCalendarIntegerOfWeekDay ( WeekDay dayOfWeek ) {
		
		if (dayOfWeek == null ) {
			LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
			throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.NULL_WEEKDAY, new Object[0]) );
		}
		
		String dayName = dayOfWeek.getDay();
		
		// Uses endsWith rather than equals, so a day string with extra leading characters still
		// matches the code it ends with. Checks run Monday to Sunday and the first hit wins.
		if ( dayName.endsWith(WeekDay.MO.getDay()) )
		{
			return new Integer(Calendar.MONDAY);
		}
		
		if ( dayName.endsWith(WeekDay.TU.getDay()) )
		{
			return new Integer(Calendar.TUESDAY);
		}
		
		if ( dayName.endsWith(WeekDay.WE.getDay()) )
		{
			return new Integer(Calendar.WEDNESDAY);
		}
		
		if ( dayName.endsWith(WeekDay.TH.getDay()) )
		{
			return new Integer(Calendar.THURSDAY);
		}
		
		if ( dayName.endsWith(WeekDay.FR.getDay()) )
		{
			return new Integer(Calendar.FRIDAY);
		}
		
		if ( dayName.endsWith(WeekDay.SA.getDay()) )
		{
			return new Integer(Calendar.SATURDAY);
		}
		
		if ( dayName.endsWith(WeekDay.SU.getDay()) )
		{
			return new Integer(Calendar.SUNDAY);
		}		
		
		LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
		throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.INVALID_WEEKDAY, new Object[]{dayOfWeek}) );
	}// getJavaCalendarIntegerOfWeekDay
	
	/**
	 * Parses a day given as a full name or a short code, ignoring case, into a Calendar integer.
	 * Null or empty input throws before any comparison.
	 */
	public static Integer getJavaCalendarIntegerOfWeekDayName ( String weekDayName) {
		if ( StringUtility.isEmptyString( weekDayName ) ) {
			LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
			throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.NULL_WEEKDAY, new Object[0]) );
		}
		
		// For each day the full name is tried before the code, and days are tried Monday to
		// Sunday. If a string equalled the fields of two days, the earlier day would win.
		if ( weekDayName.equalsIgnoreCase(MONDAY_NAME) || weekDayName.equalsIgnoreCase(MONDAY_CODE) ) return new Integer(Calendar.MONDAY);
		
		if ( weekDayName.equalsIgnoreCase( TUESDAY_NAME ) || weekDayName.equalsIgnoreCase(TUESDAY_CODE)) return new Integer(Calendar.TUESDAY);
		
		if ( weekDayName.equalsIgnoreCase( WEDNESDAY_NAME) || weekDayName.equalsIgnoreCase(WEDNESDAY_CODE) ) return new Integer(Calendar.WEDNESDAY);
		
		if ( weekDayName.equalsIgnoreCase( THURSDAY_NAME) || weekDayName.equalsIgnoreCase(THURSDAY_CODE) ) return new Integer(Calendar.THURSDAY);
		
		if ( weekDayName.equalsIgnoreCase( FRIDAY_NAME) || weekDayName.equalsIgnoreCase(FRIDAY_CODE) ) return new Integer(Calendar.FRIDAY);
		
		if ( weekDayName.equalsIgnoreCase( SATURDAY_NAME) || weekDayName.equalsIgnoreCase(SATURDAY_CODE) ) return new Integer(Calendar.SATURDAY);
		
		if ( weekDayName.equalsIgnoreCase( SUNDAY_NAME) || weekDayName.equalsIgnoreCase(SUNDAY_CODE) ) return new Integer(Calendar.SUNDAY);
		
		LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
		throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.INVALID_WEEKDAY, new Object[]{weekDayName}) );
	}// getJavaCalendarIntegerOfWeekDayName
	
	
	
	/**
	 * Inverse of getJavaCalendarIntegerOfWeekDay: a Calendar integer from 1 (SUNDAY) to 7
	 * (SATURDAY) becomes the matching ical4j constant, so 4 gives WeekDay.WE.
	 */
	public static WeekDay getWeekDayOfJavaCalendarInteger ( Integer calendarDay ) {
		
		if ( calendarDay == null ) {
			LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
			throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.NULL_WEEKDAY, new Object[0]) );
		}
		
		
		// The null check above means a null arrives as AlarmPointInvalidArgumentException rather
		// than the NullPointerException that unboxing in this switch would throw.
		switch (calendarDay) {
		
			case Calendar.SUNDAY:
				return WeekDay.SU;
			case Calendar.MONDAY:
				return WeekDay.MO;
			case Calendar.TUESDAY:
				return WeekDay.TU;
			case Calendar.WEDNESDAY:
				return WeekDay.WE;
			case Calendar.THURSDAY:
				return WeekDay.TH;
			case Calendar.FRIDAY:
				return WeekDay.FR;
			case Calendar.SATURDAY:
				return WeekDay.SA;

		}// end-switch
		
		// Reached for values outside 1 to 7, for example 0 or 8.
		LogProxy proxy = new LogProxy(ScheduleImplUtil.class);
		throw new AlarmPointInvalidArgumentException( proxy.logString(LogMessages.INVALID_WEEKDAY, new Object[]{calendarDay}) );
	}// getWeekDayOfJavaCalendarInteger

	
	
	// return a List of Integer objects.
	public static List<Integer> getJavaCalendarIntegerListFromWeekDayNames(
			String commaSeparatedDays, String sep ) {

		// Capacity 7 allows one entry per weekday, but the list grows if more pieces are given,
		// and duplicates are kept.
		List<Integer> list = new ArrayList<Integer>(7);

		// String.split treats sep as a regular expression, so separators such as "|" or "." need
		// escaping. A null commaSeparatedDays throws NullPointerException here.
		String[] dayList = commaSeparatedDays.split(sep);

		Integer calendarInteger;

		for (String dayName : dayList) {
			// Whitespace around each piece is trimmed before lookup, so the single entry " monday
			// " matches MONDAY_NAME ignoring case and gives [2]. The first unrecognised piece
			// aborts the parse, and no partial list is returned.
			calendarInteger = getJavaCalendarIntegerOfWeekDayName(dayName
					.trim());
			list.add(calendarInteger);
		}

		return list;
	}// getJavaCalendarIntegerListFromWeekDayNames

	
	/**
	 * Accepts exactly the Calendar day-of-week range, SUNDAY (1) through SATURDAY (7). Null gives
	 * false rather than an exception, so callers can test a value before calling the converters
	 * that throw.
	 */
	public static boolean isValidWeekDayInteger( Integer calendarWeekDay ) {
		
		if ( calendarWeekDay == null ) return false;
		
		if( calendarWeekDay.intValue() < 1 || calendarWeekDay.intValue() > 7 )
				return false;
		
		return true;
	}// isValidWeekDayInteger

	
	/**
	 * Accepts the Calendar month range JANUARY (0) through DECEMBER (11), the same range
	 * getMonthName handles. Null gives false.
	 */
	public static boolean isValidMonthInteger ( Integer month ) {
		
		if ( month == null ) return false;
		
		if( month.intValue() < 0 || month.intValue() > 11 )
				return false;
		
		return true;
	}// isValidMonthInteger


	/**
	 * Returns the total milliseconds of this time. The time must be in 24-hour
	 * format and begins with hours such as hhmm or hmm. For example, 0720, 730.
	 * 
	 * @param localTime the time to get parsed.
	 */
	public static long parseHourMinute(String localTime) {
		// Null or empty input counts as midnight and gives 0 rather than an exception.
		if (StringUtility.isEmptyString(localTime)) {
			return 0;
		}

		StringBuilder sb = new StringBuilder(8);
		sb.append(localTime);

		// When the marker string is not found, it is inserted before the last two characters if
		// there are at least three, so those two are read as minutes and the rest as hours.
		// Shorter input is prefixed with the first entry of the label table instead.
		if (sb.indexOf("") < 0) { // not an expected format, need one more
			// transform
			if (sb.length() >= 3) {
				sb.insert(sb.length() - 2, "");
			} else { 
	        	sb.insert(0, strings[0]);
			} 
		}

		// The tokenizer splits on the same marker, and the first two tokens are taken as hour and
		// minute. A non-numeric token throws NumberFormatException, and a missing one throws
		// NoSuchElementException.
		StringTokenizer tk = new StringTokenizer(sb.toString(), "");
		Integer theHour = new Integer(tk.nextToken());
		Integer theMin = new Integer(tk.nextToken());
		// Hours times 3,600,000 plus minutes times 60,000: hour 7 and minute 30 give 25,200,000 +
		// 1,800,000 = 27,000,000.
		long millis = (long) (theHour.intValue() * 60 * 60 * 1000) + theMin.intValue()
				* 60 * 1000;

		return millis;
	}// parseHourMinute
}
