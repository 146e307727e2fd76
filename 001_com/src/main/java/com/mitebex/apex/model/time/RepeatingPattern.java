package com.mitebex.apex.model.time;

import com.mitebex.apex.exceptions.AlarmPointBadStateArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidStateException;
import com.mitebex.apex.model.location.TimeZone;
import com.mitebex.foundation.utility.JDOMUtility;
import com.mitebex.foundation.utility.StringUtility;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import net.fortuna.ical4j.model.DateList;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Dur;
import net.fortuna.ical4j.model.NumberList;
import net.fortuna.ical4j.model.Period;
import net.fortuna.ical4j.model.PeriodList;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.TimeZoneRegistry;
import net.fortuna.ical4j.model.TimeZoneRegistryFactory;
import net.fortuna.ical4j.model.WeekDay;
import net.fortuna.ical4j.model.WeekDayList;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.parameter.Value;
import net.fortuna.ical4j.model.property.DtEnd;
import net.fortuna.ical4j.model.property.DtStart;
import net.fortuna.ical4j.model.property.Duration;
import net.fortuna.ical4j.model.property.ExDate;
import net.fortuna.ical4j.model.property.RRule;

import org.jdom.Document;
import org.jdom.Element;

/**
 * The Class RepeatingPattern.
 */
public class RepeatingPattern extends DateRuleImpl {

	private static final long serialVersionUID = -38668328616463295L;

	protected String timeZoneId;

	protected VEvent vEvent;
	
	private String externalKey;
	
	private Timestamp lastSyncDate;
	
	private boolean externallyOwned;

	protected Boolean twentyFourSeven; 
	
	protected Integer holidayStartHour;

	protected Integer holidayStartMinute;

	protected Integer holidayDuration;
	
	/** Shared time zone registry, created lazily. */
	private static TimeZoneRegistry tzRegistry;
	
	private static Object tzLock;

	private static final String[] A;

	/**
	 * Instantiates a new repeating pattern.
	 */
	public RepeatingPattern() {
		getRecur().setInterval(1);
	}
	
	/**
	 * Instantiates a new repeating pattern.
	 *
	 * @param tz the tz
	 */
	public RepeatingPattern(TimeZone tz) {
		this();
		setInitialStartDate(Calendar.getInstance().getTime());
		setTimeZone(tz);
	}
	
	/**
	 * Gets an xml representation of the schedule
	 * 
	 * @return
	 */
	@Override
	public String toXML() {
		return JDOMUtility.getXMLOutputter(true).outputString(toDocument());
	}
	
	/**
	 * Returns true if this event is recurring continuously.
	 * 
	 * @return
	 */
	@Override
	public boolean isTwentyFourSeven(){
		if(twentyFourSeven == null) {
			twentyFourSeven = false;
			ScheduleFrequency freq = getFrequency();
			int interval = getInterval();
			int duration = getInitialDurationHours();
			WeekDayList days = getWeekDayList();
			if(freq == ScheduleFrequency.DAILY) {
				if(interval == 1) {	
					if (days.size() == 0 || days.size() == 7) {
						if(duration >= 24) {
							twentyFourSeven = true;	
						}
					}
				}
			}
			if(freq == ScheduleFrequency.WEEKLY && interval == 1) {
				if(days.size() == 7 && duration >= 24) {
					twentyFourSeven = true;						
				}
			}
		}
		return twentyFourSeven;
	}

	@Override
	public Document toDocument() {
		Document document = super.toDocument();
		Element root = document.getRootElement();

		// Add a Schedule Element to the Document
		Element schedule = new Element(A[23]);
		root.addContent(schedule);

		// Frequency
		if(isTwentyFourSeven()) {
			Element twentyFourSeven = new Element(A[24]);
			twentyFourSeven.setText(A[29]);
			schedule.addContent(twentyFourSeven);
			return document;
		} else {
			Element frequency = new Element(A[27]);
			frequency.setText(getFrequency().getFormattedName());
			schedule.addContent(frequency);
	
			// Interval
			Element interval = new Element(A[32]);
			interval.setText(Integer.toString(getInterval()));
			schedule.addContent(interval);
	
			// Days
			if (!this.getDayList().isEmpty()) {
				Element days = new Element(A[36]);
				schedule.addContent(days);
				List<Integer> sortedDaysList = this.getDayList();
				Collections.sort(sortedDaysList);
				for (Iterator<Integer> iter = sortedDaysList.iterator(); iter.hasNext();) {
					Element day = new Element(A[21]);
					Integer javacalInt = iter.next();
					day.setText(ScheduleImplUtil.getWeekDayOfJavaCalendarInteger(javacalInt).getDay());
					days.addContent(day);
				}
			}
	
			if (!this.getMonthList().isEmpty()) {
				Element monthElements = new Element(A[26]);
				schedule.addContent(monthElements);
				for (Iterator<Integer> iter = this.getMonthList().iterator(); iter.hasNext();) {
					Element monthElement = new Element(A[37]);
					monthElement.setText(ScheduleImplUtil.getMonthName(iter.next()
							.intValue() - 1));
					monthElements.addContent(monthElement);
				}
			}
		}
		
		// Initial Dates
		Element initialDateRangeEl = new Element(A[38]);
		schedule.addContent(initialDateRangeEl);
		// start
		Element initialStart = new Element(A[39]);
		initialDateRangeEl.addContent(initialStart);
		Element iStartYear = new Element(A[31]);
		iStartYear.setText(this.getInitialStartDateYear());
		initialStart.addContent(iStartYear);
		Element iStartMonth = new Element(A[37]);
		iStartMonth.setText(this.getInitialStartDateMonth());
		initialStart.addContent(iStartMonth);
		Element iStartDayOfWeek = new Element(A[21]);
		iStartDayOfWeek.setText(this.getInitialStartDateDayOfWeek());
		initialStart.addContent(iStartDayOfWeek);

		Element initialStartTime = new Element(A[35]);
		initialDateRangeEl.addContent(initialStartTime);
		Element iStartAMPM = new Element(A[34]);
		iStartAMPM.setText(this.getInitialStartDateHours());
		initialStartTime.addContent(iStartAMPM);
		Element iStartMinutes = new Element(A[30]);
		iStartMinutes.setText(this.getInitialStartDateMinutes());
		initialStartTime.addContent(iStartMinutes);

		// durations are allowed to flow over day boundaries
		
		Calendar start = Calendar.getInstance();
		if (!StringUtility.isEmptyString(getTimeZoneId())) {
			start.setTimeZone(getTimeZoneRegistry().getTimeZone(getTimeZoneId()));
		}
		start.setTime(getInitialStartDate());
		int specifiedHours = start.get(Calendar.HOUR_OF_DAY);
		int specifiedMinutes = start.get(Calendar.MINUTE);
		int specifiedDurationHours = getInitialDurationHours();
		int specifiedDurationMins = getInitialDurationMinutes();
		// end time in HHMM form
		int totalTime = (specifiedHours + specifiedDurationHours + (specifiedMinutes + specifiedDurationMins) / 60) * 100
				+ (specifiedMinutes + specifiedDurationMins) % 60;
		boolean end24 = totalTime == 2400;
		if (totalTime > 2400) {
			Element duration = new Element(A[33]);
			schedule.addContent(duration);
			Element hours = new Element(A[28]);
			hours.setText(this.getInitialHourDuration());
			duration.addContent(hours);
			Element minutes = new Element(A[22]);
			minutes.setText(this.getInitialMinuteDuration());
			duration.addContent(minutes);
			return document;
		}
		
		// end rule
		Element endDateRangeEl = new Element(A[25]);
		schedule.addContent(endDateRangeEl);
		// end
		Element endDate = new Element(A[39]);
		endDateRangeEl.addContent(endDate);
		Element eEndYear = new Element(A[31]);
		eEndYear.setText(this.getInitialEndDateYear());
		endDate.addContent(eEndYear);
		Element eEndMonth = new Element(A[37]);
		eEndMonth.setText(this.getInitialEndDateMonth());
		endDate.addContent(eEndMonth);
		Element eEndDayOfWeek = new Element(A[21]);
		eEndDayOfWeek.setText(this.getInitialEndDateDayOfWeek());
		endDate.addContent(eEndDayOfWeek);

		Element initialEndTime = new Element(A[35]);
		endDateRangeEl.addContent(initialEndTime);
		Element eEndAMPM = new Element(A[34]);
		eEndAMPM.setText(this.getInitialEndDateHours(end24));
		initialEndTime.addContent(eEndAMPM);
		Element initialEndMinutes = new Element(A[30]);
		initialEndMinutes.setText(this.getInitialEndDateMinutes());
		initialEndTime.addContent(initialEndMinutes);

		return document;
	}

	/**
	 * Gets the occurrences that start within the given range.
	 * 
	 * @param range
	 * @return
	 */
	@Override
	public SortedSet<DateRange> getStartRanges(DateRange range) {
		if (range == null || range.isEmptyRange()) {
			throw new AlarmPointInvalidArgumentException(A[1]);
		}
		Date afterDate = range.getStartDate();
		Date beforeDate = range.getEndDate();

		PeriodList periods = null;

		periods = getVEvent().getConsumedTime(getICalDate(afterDate),
				getICalDate(beforeDate), false);
		SortedSet<DateRange> ranges = new TreeSet<DateRange>();
		for (Iterator i = periods.iterator(); i.hasNext();) {
			Period icalPeriod = (Period) i.next();
			if (icalPeriod.getStart().before(beforeDate)) {
				DateRangeImpl newRange = new DateRangeImpl(icalPeriod);
				// we've actually got the time off, so let's adjust it here
				if (getTimeZoneId() != null) {
					DateUtil.getInstance().adjustDateRangeForDST(newRange,
							java.util.TimeZone.getTimeZone(getTimeZoneId()),
							getInitialStartDateHour(),
							getInitialStartDateMinute());
				}
				ranges.add(newRange);
			}
		}

		return ranges;
	}

	/**
	 * Set the TimeZone for this DateRuleImpl.
	 * 
	 * A side-effect of this method is that if applicable, a exception date will
	 * be added to this DateRule. If a the day list for this DateRule is not
	 * empty and the specified TimeZone rule "rolls over" to the next day, then
	 * an an excaption date will added to prevent the DateRule from having a
	 * start date on the wrong day.
	 * 
	 * @param tz
	 *            the new timeZone
	 */
	@Override
	public void setTimeZone(TimeZone tz) {
		setTimeZoneId(getTimeZoneRegistry().getTimeZone(tz.getID()).getID());
		addExceptionDateIfNecessary();
	}

	/**
	 * @return the timeZoneId
	 */
	public String getTimeZoneId() {
		return timeZoneId;
	}

	private static TimeZoneRegistry getTimeZoneRegistry() {
		if (tzRegistry == null) {
			synchronized (tzLock) {
				if (tzRegistry == null) {
					tzRegistry = TimeZoneRegistryFactory.getInstance().createRegistry();
				}
			}
		}
		return tzRegistry;
	}

	/**
	 * Sets the TimeZone for this RepeatingPattern.
	 * 
	 * @param timeZoneId
	 *            the new time zone id
	 */
	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
		DtStart dstart = getVEvent().getStartDate();
		DtEnd dend = getEndDate();
		ExDate exdate = getRawExceptionDate();

		if (timeZoneId == null) {
			if (dstart != null) {
				dstart.setTimeZone(null);
				dstart.getParameters().remove(Value.DATE_TIME);
			}
			if (dend != null) {
				dend.setTimeZone(null);
				dend.getParameters().remove(Value.DATE_TIME);
			}
			if (exdate == null) {
				return;
			}
			exdate.setTimeZone(null);
			exdate.getParameters().remove(Value.DATE_TIME);
			return;
		}
		net.fortuna.ical4j.model.TimeZone tz = getTimeZoneRegistry()
				.getTimeZone(timeZoneId);
		if (tz != null) {
			if (dstart != null) {
				dstart.setTimeZone(tz);
				dstart.getParameters().remove(Value.DATE_TIME);
				dstart.getParameters().add(Value.DATE_TIME);
			}
			if (dend != null) {
				dend.setTimeZone(tz);
				dend.getParameters().remove(Value.DATE_TIME);
				dend.getParameters().add(Value.DATE_TIME);
			}
			if (exdate != null) {
				exdate.setTimeZone(tz);
				exdate.getParameters().remove(Value.DATE_TIME);
				exdate.getParameters().add(Value.DATE_TIME);
			}
		}
	}

	/**
	 * Gets the date ranges.
	 * 
	 * @param range
	 *            the range
	 * 
	 * @return the date ranges
	 */
	@Override
	public SortedSet<DateRange> getDateRanges(DateRange range) {
		Date beforeDate = range.getStartDate();
		Date afterDate = range.getEndDate();
		SortedSet<DateRange> ranges = getStartRanges(range);
		DateRange preRange = getPreviousOccurrence(beforeDate);
		if (preRange != null) {
			ranges.add(preRange);
		}

		// trim each occurrence to the requested range
		SortedSet<DateRange> trimmedRanges = new TreeSet<DateRange>();
		for (DateRange startRange : ranges) {
			if (startRange == null || startRange.before(beforeDate) || startRange.after(afterDate)) {
				continue;
			}
			DateRange trimmedRange = new DateRangeImpl();
			trimmedRange.setStartDate(startRange.getStartDate());
			trimmedRange.setEndDate(startRange.getEndDate());
			if (startRange.inRange(beforeDate)) {
				trimmedRange.setStartDate(beforeDate);
			}
			if (startRange.inRange(afterDate)) {
				trimmedRange.setEndDate(afterDate);
			}
			trimmedRanges.add(trimmedRange);
		}

		return normalizer.addDateRanges(trimmedRanges, null);
	}

	/**
	 * Checks if is in range.
	 * 
	 * @param adate
	 *            the adate
	 * 
	 * @return true, if is in range
	 */
	@Override
	public boolean inRange(Date adate) {
		if (isTwentyFourSeven() && adate.after(getInitialStartDate())){
			if (isUntilForever()) {
				return true;
			}
			if (getUntil() != null && adate.before(getUntil())){
					return true;
			}
		}
		DateRange range = getPreviousOccurrence(adate);
		if (range != null && range.inRange(adate)) {
			return true;
		}
		return false;

	}

	
	/**
	 * Gets the previous occurrence.
	 * 
	 * @param adate
	 *            the adate
	 * 
	 * @return the previous occurrence
	 */
	@Override
	public DateRange getPreviousOccurrence(Date adate) {
		long adateLong = adate.getTime();
		long millisInRecur = millisInRecur();
		Date fromHere = new Date(adateLong - millisInRecur);

		// account for the until date
		Date untilDate = getUntil();
		if (untilDate != null
				&& (fromHere.after(untilDate) || fromHere.equals(untilDate))) {
			fromHere = new Date(untilDate.getTime() - millisInRecur);
		}

		// account for the count
		if (getCount() != null) {
			fromHere = getInitialStartDate();
		}

		DateRange targetRange = null;
		DateRange testRange = new DateRangeImpl();
		testRange.setStartDate(fromHere);
		testRange.setEndDate(adate);
		SortedSet<DateRange> ranges = getStartRanges(testRange);
		for (Iterator<DateRange> iter = ranges.iterator(); iter.hasNext();) {
			DateRange range = (DateRange) iter.next();
			Date rangeStart = range.getStartDate();

			if (rangeStart.getTime() >= adate.getTime()) {
				// if the start is the same as adate or later skip over it.
				continue;
			}
			if (targetRange == null) {
				targetRange = range;
			} else if (targetRange.getStartDate() != null
					&& rangeStart.getTime() > targetRange.getStartDate().getTime()) {
				targetRange = range;
			}
		}
		return targetRange;
	}

	/**
	 * Gets the next occurrence.
	 * 
	 * @param adate
	 *            the adate
	 * 
	 * @return the next occurrence date range
	 */
	@Override
	public DateRange getNextOccurrence(Date adate) {
		long adateLong = adate.getTime();
		long millisInRecur = millisInRecur();
		Date fromHere = new Date(adateLong + millisInRecur);

		DateRange targetRange = null;
		DateRange testRange = new DateRangeImpl();
		testRange.setStartDate(adate);
		testRange.setEndDate(fromHere);
		SortedSet<DateRange> ranges = getStartRanges(testRange);
		for (Iterator<DateRange> iter = ranges.iterator(); iter.hasNext();) {
			DateRange range = (DateRange) iter.next();
			Date rangeStart = range.getStartDate();
			if (rangeStart.getTime() <= adate.getTime()) {
				// if the start is the same as adate or earlier skip over it.
				continue;
			}
			if (targetRange == null) {
				targetRange = range;
			} else if (targetRange.getStartDate() != null
					&& rangeStart.getTime() < targetRange.getStartDate()
					.getTime()) {
				targetRange = range;
			}
		}
		return targetRange;
	}

	/**
	 * Gets the first occurrence date range on or after a date.
	 * 
	 * @param adate
	 *            the adate
	 * 
	 * @return the first occurrence
	 */
	@Override
	public DateRange getFirstOccurrence(Date adate) {
		long adateLong = adate.getTime();
		long millisInRecur = millisInRecur();
		Date fromHere = new Date(adateLong + millisInRecur);

		DateRange targetRange = null;
		DateRange testRange = new DateRangeImpl();
		testRange.setStartDate(adate);
		testRange.setEndDate(fromHere);
		SortedSet<DateRange> ranges = getStartRanges(testRange);
		for (Iterator<DateRange> iter = ranges.iterator(); iter.hasNext();) {
			DateRange range = (DateRange) iter.next();
			Date rangeStart = range.getStartDate();
			if (rangeStart.before(adate)) {
				// skip occurrences starting before the date
				continue;
			}
			if (targetRange == null) {
				targetRange = range;
			} else if (targetRange.getStartDate() != null
					&& rangeStart.compareTo(targetRange.getStartDate()) <= 0) {
				targetRange = range;
			}
		}
		return targetRange;

	}

	private long millisInRecur() {
		Recur recur = getRecur();
		long fromNow = millisInFrequency(recur.getFrequency());
		int interval = recur.getInterval();
		return fromNow * interval;
	}

	private long millisInFrequency(String frequency) {
		long second = 1000;
		long minute = 60 * second;
		long hour = 60 * minute;
		long day = 24 * hour;
		long week = 7 * day;
		long month = 31 * day;
		long year = 366 * day;

		if (A[10].equals(frequency)) {
			return second;
		}
		if (A[14].equals(frequency)) {
			return minute;
		}
		if (A[13].equals(frequency)) {
			return hour;
		}
		if (A[11].equals(frequency)) {
			return day;
		}
		if (A[15].equals(frequency)) {
			return week;
		}
		if (A[12].equals(frequency)) {
			return month;
		}
		if (A[9].equals(frequency)) {
			return year;
		}
		throw new AlarmPointInvalidArgumentException(
				logString(LogMessages.INVALID_FREQ));
	}

	/**
	 * Sets the or replace property.
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void setOrReplaceProperty(Property oldProp, Property newProp) {

		if (oldProp != null) {
			Property removeProp = getProperties().getProperty(
					oldProp.getName());
			if (removeProp != null) {
				getProperties().remove(removeProp);
			}
		}
		getProperties().add(newProp);
	}

	/**
	 * Gets the v event.
	 * 
	 * @return the v event
	 */
	@SuppressWarnings("unchecked")
	private synchronized VEvent getVEvent() {
		if (vEvent == null) {
			vEvent = new VEvent();
		}
		return vEvent;

	}

	/**
	 * Gets the properties.
	 * 
	 * @return the properties
	 */
	@SuppressWarnings("unchecked")
	private PropertyList getProperties() {
		return getVEvent().getProperties();
	}

	/**
	 * Returns the hours component of the initial duration.
	 * 
	 * @return
	 */
	public int getInitialDurationHours() {
		long duration = getInitialDuration();
		long hours = duration / (60 * 60 * 1000);
		return Integer.parseInt(hours + "");
	}

	/**
	 * Returns the minutes component of the initial duration.
	 * 
	 * @return
	 */
	public int getInitialDurationMinutes() {
		long duration = getInitialDuration();
		// HOURS
		double hours = (double) duration / (double) (60 * 60 * 1000);
		hours -= getInitialDurationHours();

		// MINUTES
		double minutes = 60 * hours;
		return Math.round(Math.round(minutes));
	}

	/**
	 * Returns the duration of an instance in ms.
	 * 
	 * @return The duration in ms.
	 */
	public long getInitialDuration() {
		Date start = getInitialStartDate();
		Date end = getInitialEndDate();

		if (start == null && end == null) {
			return 0;
		}
		if (start == null) {
			throw new AlarmPointInvalidStateException(
					logString(LogMessages.INVALID_DATE_DUR));
		}
		if (end == null) {
			throw new AlarmPointInvalidStateException(
					logString(LogMessages.INVALID_DATED_END));
		}
		long startMS = start.getTime();
		long endMS = end.getTime();
		long duration = (endMS - startMS);
		return duration;
	}

	/**
	 * Returns a String representation of the initial start date.
	 * @return A formatted String date representation.
	 */
	public String getInitialStartDateFormattedAsString() {
		Date startDate = this.getInitialStartDate();
		if (startDate == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(A[3]);
		String formattedDate = sdf.format(startDate);
		return formattedDate;
	}

	/**
	 * Returns a String representation of the until date.
	 * @return A formatted String date representation.
	 */
	public String getUntilDateFormattedAsString() {
		Date startDate = this.getUntil();
		if (startDate == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(A[3]);
		sdf.setTimeZone(java.util.TimeZone.getTimeZone(A[2]));
		String formattedDate = sdf.format(startDate);
		return formattedDate;
	}

	
	/**
	 * Returns a String representation of the initial start time.
	 * @return A formatted String representation of the Date.
	 */
	public String getInitialStartDateTimeAsHoursMinutes() {
		if (this.getInitialStartDate() == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(A[4]);
		String formattedDate = sdf.format(this.getInitialStartDate());
		return formattedDate;
	}

	/**
	 * Returns a String representation of the initial duration.
	 * @return A formatted String representation of the duration in
	 * hours and minutes.
	 */
	public String getInitialDurationAsHoursMinutes() {
		StringBuffer dur = new StringBuffer(8);
		int minutes = this.getInitialDurationMinutes();
		int hours = this.getInitialDurationHours();
		String theHours = String.valueOf(hours);
		if (hours < 10) {
			theHours = ""+hours;
		}
		dur.append(theHours);
		dur.append("");
		if (minutes < 10) {
			dur.append("");
		}
		dur.append(minutes);
		return dur.toString();
	}

	/**
	 * Builds a display-able <code>String</code> object for the given duration.
	 * 
	 * @return
	 */
	public String getDurationDisplay() {
		String durationDisplay;
		StringBuffer durationStringBuf = new StringBuffer();
		int minutes = this.getInitialDurationMinutes();
		int hours = this.getInitialDurationHours();
		if (hours > 0) {
			durationStringBuf.append(hours);
			durationStringBuf.append(A[7]);
		}
		if (minutes > 0) {
			durationStringBuf.append(" ");
			durationStringBuf.append(minutes);
			durationStringBuf.append(A[8]);
		}

		if (durationStringBuf.length() == 0) {
			durationStringBuf.append(A[6]);
		}

		durationDisplay = durationStringBuf.toString();
		return durationDisplay;
	}

	/**
	 * Returns the Initial Duration Minutes from the initial duration.
	 * 
	 * @return the String value of the duration minutes or 0 if no minutes
	 */
	public String getInitialMinuteDuration() {
		int minutes = this.getInitialDurationMinutes();
		String theMinutes = String.valueOf(minutes);
		if ((minutes < 10) && !(theMinutes.equals(A[16]))) {
			theMinutes = "" + theMinutes;
		}
		return theMinutes;
	}

	/**
	 * Returns the Initial Duration Hours from the initial duration.
	 * 
	 * @return the String value of the duration hours or 0 if no hours
	 */
	public String getInitialHourDuration() {
		StringBuffer min = new StringBuffer(8);
		min.append(this.getInitialDurationHours());
		return min.toString();
	}

	/**
	 * Gets the initial start date hour.
	 * 
	 * @return the initial start date hour
	 */
	private int getInitialStartDateHour() {
		return getDateField(getInitialStartDate(), Calendar.HOUR_OF_DAY);
	}

	/**
	 * Gets the initial start date minute.
	 * 
	 * @return the initial start date minute
	 */
	private int getInitialStartDateMinute() {
		return getDateField(getInitialStartDate(), Calendar.MINUTE);
	}

	/**
	 * Gets the initial start date.
	 * 
	 * @return the initial start date
	 */
	public Date getInitialStartDate() {
		DtStart dstart = getVEvent().getStartDate();
		if (dstart == null){
			return null;
		}
		return dstart.getDate();
	}

	/**
	 * Gets the initial start date hours.
	 * 
	 * @return the initial start date hours
	 */
	public String getInitialStartDateHours() {
		String hour = getDateProperty(getInitialStartDate(),
				Calendar.HOUR_OF_DAY);
		return hour;
	}

	/**
	 * Gets the initial start date minutes.
	 * 
	 * @return the initial start date minutes
	 */
	public String getInitialStartDateMinutes() {
		String minutes = getDateProperty(getInitialStartDate(), Calendar.MINUTE);
		return minutes;
	}

	/**
	 * Gets the initial start date year.
	 * 
	 * @return the initial start date year
	 */
	public String getInitialStartDateYear() {
		return getDateProperty(getInitialStartDate(), Calendar.YEAR);

	}

	/**
	 * Gets the initial start date month.
	 * 
	 * @return the initial start date month
	 */
	public String getInitialStartDateMonth() {
		return getDateProperty(getInitialStartDate(), Calendar.MONTH);
	}

	/**
	 * Gets the initial start date day of week.
	 * 
	 * @return the initial start date day of week
	 */
	public String getInitialStartDateDayOfWeek() {
		return getDateProperty(getInitialStartDate(), Calendar.DAY_OF_WEEK);

	}

	/**
	 * Gets the initial start date day of month.
	 * 
	 * @return the initial start date day of month
	 */
	public String getInitialStartDateDayOfMonth() {
		return getDateProperty(getInitialStartDate(), Calendar.DAY_OF_MONTH);
	}

	/**
	 * Gets the initial end date hours.
	 * 
	 * @return the initial end date hours
	 */
	public String getInitialEndDateHours() {
		return getInitialEndDateHours(true);
	}

	/**
	 * Gets the initial end date hours.
	 * 
	 * @param handleMidnightAs24 True if the getInitialEndDateHours method should convert
	 * the '0' hour to '24' for proper display.
	 * 
	 * @return the hour component of the end date hours
	 */
	public String getInitialEndDateHours(boolean handleMidnightAs24) {
		String hour = getDateProperty(getInitialEndDate(), Calendar.HOUR_OF_DAY);
		if (handleMidnightAs24 && hour.equals(A[16])) {
			return A[17];
		}
		return hour;
	}

	/**
	 * Gets the initial end date minutes.
	 * 
	 * @return the initial end date minutes
	 */
	public String getInitialEndDateMinutes() {
		return getDateProperty(getInitialEndDate(), Calendar.MINUTE);
	}

	/**
	 * Gets the initial end date year.
	 * 
	 * @return the initial end date year
	 */
	public String getInitialEndDateYear() {
		return getDateProperty(getInitialEndDate(), Calendar.YEAR);
	}

	/**
	 * Gets the initial end date month.
	 * 
	 * @return the initial end date month
	 */
	public String getInitialEndDateMonth() {
		return getDateProperty(getInitialEndDate(), Calendar.MONTH);
	}

	/**
	 * Gets the initial end date day of week.
	 * 
	 * @return the initial end date day of week
	 */
	public String getInitialEndDateDayOfWeek() {
		return getDateProperty(getInitialEndDate(), Calendar.DAY_OF_WEEK);
	}

	/**
	 * Gets the initial end date day of month.
	 * 
	 * @return the initial end date day of month
	 */
	public String getInitialEndDateDayOfMonth() {
		return getDateProperty(getInitialEndDate(), Calendar.DAY_OF_MONTH);
	}

	/**
	 * Gets the date property.
	 * 
	 * @param date
	 *            the date
	 * @param field
	 *            the field
	 * 
	 * @return the date property
	 */
	public String getDateProperty(Date date, int field) {
		String dateString = null;
		if (date != null) {
			Calendar cal = Calendar.getInstance();
			if (getTimeZoneId() != null) {
				cal = Calendar.getInstance(getTimeZoneRegistry()
						.getTimeZone(getTimeZoneId()));
			}
			cal.setTime(date);
			dateString = Integer.toString(cal.get(field));
			return dateString.length() < 2 ? "" + dateString : dateString;
		}
		return dateString;
	}

	/**
	 * Gets the date field.
	 * 
	 * @param date
	 *            the date
	 * @param field
	 *            the field
	 * 
	 * @return the date field
	 */
	private int getDateField(Date date, int field) {
		if (date != null) {
			int number = -1;
			Calendar cal = Calendar.getInstance();
			if (getTimeZoneId() != null) {
				cal = Calendar.getInstance(getTimeZoneRegistry()
						.getTimeZone(getTimeZoneId()));
			}
			cal.setTime(date);
			number = cal.get(field);
			return number;
		}
		return -1;
	}

	/**
	 * Gets the raw iCal4j exception date.
	 * 
	 * @return the exception date or null.
	 */
	public ExDate getRawExceptionDate() {
		ExDate exdate = null;
		if (getProperties() != null) {
			exdate = (ExDate) getProperties().getProperty(A[5]);
		}
		return exdate;
	}
	/**
	 * Gets the exception date.
	 * 
	 * @return the exception date.
	 */
	public Date getExceptionDate() {
		ExDate exdate = getRawExceptionDate();
		if (exdate != null) {
			java.util.List<net.fortuna.ical4j.model.Date> dates = exdate
					.getDates();
			return (Date) dates.get(0);
		}
		return null;
	}

	/**
	 * Sets the exception date.
	 * 
	 * @param date
	 *            the date
	 */
	public void setExceptionDate(Date date) {
		if (date != null) {
			String timeZoneId = getTimeZoneId();
			ExDate exDate = (ExDate) getProperties().getProperty(
					A[5]);
			DateList exceptions = new DateList(Value.DATE_TIME);
			exceptions.add(getICalDate(date));
			setOrReplaceProperty(exDate, new ExDate(exceptions));
			if (timeZoneId != null) {
				setTimeZoneId(timeZoneId);
			}
		} else {
			removeExceptionDate();
		}
	}

	/**
	 * Removes the exception date.
	 * 
	 */
	public void removeExceptionDate() {
		ExDate exDate = (ExDate) getProperties().getProperty(
				A[5]);
		// remove the current property.
		if (exDate != null) {
			getProperties().remove(exDate);
		}
	}

	/**
	 * Adds the exception date if necessary.
	 */
	private void addExceptionDateIfNecessary() {
		// the start date is evaluated in the pattern's time zone.
		// if the start date does not fall on a day the event will be live, it becomes an exception date.
		String timeZoneId = getTimeZoneId();
		Date beginDate = getInitialStartDate();
		if (beginDate != null) {
			Calendar cal = Calendar.getInstance();
			if (!StringUtility.isEmptyString(timeZoneId)
					&& getTimeZoneRegistry().getTimeZone(timeZoneId) != null) {
				cal.setTimeZone(getTimeZoneRegistry().getTimeZone(timeZoneId));
			}
			cal.setTime(beginDate);
			if (!this.getDayList().isEmpty()) {
				if (this.getDayList().contains(cal.get(Calendar.DAY_OF_WEEK))) {
					return;
				}
				setExceptionDate(beginDate);
				return;
			}
			if (!this.getMonthList().isEmpty()) {
				// the month list is 1-based, Calendar.MONTH is 0-based
				if (this.getMonthList().contains(cal.get(Calendar.MONTH) + 1)) {
					return;
				}
				setExceptionDate(beginDate);
				return;
			}
			if (!this.getMonthDayList().isEmpty()) {
				if (!this.getMonthDayList()
						.contains(cal.get(Calendar.DAY_OF_MONTH))) {
					setExceptionDate(beginDate);
					return;
				}
			}
			removeExceptionDate();
		}
	}

	/**
	 * Sets the initial start date. Adds the exception datee if necessary.
	 * 
	 * @param date
	 *            the new initial start date
	 * @see addExceptionDateIfNecessary
	 */
	public void setInitialStartDate(Date date) {
		twentyFourSeven = null;
		String timeZoneId = getTimeZoneId();
		DtStart dstart = (DtStart) getProperties().getProperty(
				A[20]);
		setOrReplaceProperty(dstart, new DtStart(getICalDate(date)));
		if (timeZoneId != null) {
			setTimeZoneId(timeZoneId);
		}
		addExceptionDateIfNecessary();
		addDurationIfNecessary();
	}

	private void addDurationIfNecessary() {
		DtStart dStart = (DtStart) getProperties().getProperty(
				A[20]);
		DtEnd dEnd = (DtEnd) getProperties().getProperty(A[0]);
		Duration duration = (Duration) getProperties().getProperty(A[19]);
		
		if (dStart != null && dStart.getDate() != null && dEnd != null && dEnd.getDate() != null) {
			Dur thisDur = new Dur(0, getInitialDurationHours(), getInitialDurationMinutes(), 0);
			setOrReplaceProperty(duration, new Duration(thisDur));
		}
	}

	/**
	 * Gets the initial end date.
	 * 
	 * @return the initial end date
	 */
	public Date getInitialEndDate() {
		DtEnd dtew = getEndDate();
		if (dtew == null){
			return null;
		}
		return dtew.getDate();
	}

	/**
	 * Gets the dt end.
	 * 
	 * @return the dt end
	 */
	private DtEnd getEndDate() {
		if (getRawEndDate() == null) {
			setInitialEndDate(null);
		}
		return getVEvent().getEndDate();
	}
	
	/**
	 * Gets raw end date.
	 * The end date may be null on the first instantiation, but will be
	 * set immediately thereafter when getEndDate is called.
	 * 
	 * @return the initial end date
	 */
	public DtEnd getRawEndDate() {
		if (getProperties() != null) {
			return (DtEnd) getProperties().getProperty(A[0]);
		}
		return null;
	}


	/**
	 * Sets the initial end date.
	 * 
	 * @param date
	 *            the new initial end date
	 */
	public void setInitialEndDate(Date date) {
		twentyFourSeven = null;
		String timeZoneId = getTimeZoneId();
		DtEnd dtew = (DtEnd) getProperties().getProperty(A[0]);
		setOrReplaceProperty(dtew, new DtEnd(getICalDate(date)));
		if (timeZoneId != null) {
			setTimeZoneId(timeZoneId);
		}
		addExceptionDateIfNecessary();
		addDurationIfNecessary();		
	}

	/**
	 * Gets the recur.
	 * 
	 * @return the recur
	 */
	public Recur getRecur() {
		PropertyList p = getProperties();
		if (p.getProperty(A[18]) == null) {
			p.add(new RRule(new Recur(A[11], -1)));
		}
		return ((RRule) p.getProperty(A[18])).getRecur();
	}

	/**
	 * Gets the frequency.
	 * 
	 * @return the frequency
	 */
	public ScheduleFrequency getFrequency() {
		return ScheduleFrequency.valueOf(getRecur().getFrequency());
	}

	public void setFrequency(ScheduleFrequency frequency) {
		twentyFourSeven = null;
		getRecur().setFrequency(frequency.getName());
	}

	/**
	 * Sets the interval.
	 * 
	 * @param repeatInterval
	 *            the new interval
	 */
	public void setInterval(int repeatInterval) {
		twentyFourSeven = null;
		getRecur().setInterval(repeatInterval);
	}

	/**
	 * Gets the interval.
	 * 
	 * @return the interval
	 */
	public int getInterval() {
		return getRecur().getInterval();
	}

	/**
	 * Gets the until.
	 * 
	 * @return the until
	 */
	public Date getUntil() {
		return getRecur().getUntil();
	}

	/**
	 * Sets the until date.
	 * 
	 * @param date
	 *            the new until date
	 */
	public void setUntil(Date date) {
		getRecur().setUntil(getICalDate(date, true));
	}

	/**
	 * Checks if is until forever.
	 * 
	 * @return true, if is until forever
	 */
	public boolean isUntilForever() {
		return (!isUntilCount() && !isUntilDate());
	}

	/**
	 * Checks if is until count.
	 * 
	 * @return true, if is until count
	 */
	public boolean isUntilCount() {
		return (getCount() != null && getUntil() == null);
	}

	/**
	 * Checks if is until date.
	 * 
	 * @return true, if is until date
	 */
	public boolean isUntilDate() {
		return (getUntil() != null && getCount() == null);
	}

	/**
	 * Gets the count.
	 * 
	 * @return the count
	 */
	public Integer getCount() {
		int count = getRecur().getCount();
		return count <= 0 ? null : new Integer(count);
	}

	/**
	 * Sets the count.
	 * 
	 * @param count
	 *            the new count
	 */
	public void setCount(Integer count) {
		int newCount = count != null ? count.intValue() : -1;
		if (getRecur().getCount() != newCount) {
			getRecur().setCount(newCount);
		}
	}

	/**
	 * Gets the second list.
	 * 
	 * @return the second list
	 */
	public List<Integer> getSecondList() {
		return getRecur().getSecondList();
	}

	/**
	 * Sets the second list.
	 * 
	 * @param newList
	 *            the new second list
	 */
	public void setSecondList(List<Integer> newList) {
		getSecondList().clear();
		getSecondList().addAll(newList);
	}

	/**
	 * Gets the minute list.
	 * 
	 * @return the minute list
	 */
	public List<Integer> getMinuteList() {
		return getRecur().getMinuteList();
	}

	/**
	 * Sets the minute list.
	 * 
	 * @param newList
	 *            the new minute list
	 */
	public void setMinuteList(List<Integer> newList) {
		getMinuteList().clear();
		getMinuteList().addAll(newList);
	}

	/**
	 * Gets the hour list.
	 * 
	 * @return the hour list
	 */
	public List<Integer> getHourList() {
		return getRecur().getHourList();
	}

	/**
	 * Sets the hour list.
	 * 
	 * @param newList
	 *            the new hour list
	 */
	public void setHourList(List<Integer> newList) {
		getHourList().clear();
		getHourList().addAll(newList);
	}

	/**
	 * Gets the dayList of Calendar.* day of weeks (converted from iCal internal).
	 * 
	 * @return the day list
	 */
	public List<Integer> getDayList() {
		List<Integer> dayList = new ArrayList<Integer>();
		WeekDayList weekDayList = getRecur().getDayList();
		for (Iterator<WeekDay> iter = weekDayList.iterator(); iter.hasNext();) {
			WeekDay wrapperDay = iter.next();
			dayList.add(ScheduleImplUtil
					.getJavaCalendarIntegerOfWeekDay(wrapperDay));
		}
		return dayList;
	}

	private WeekDayList getWeekDayList() {
		return getRecur().getDayList();
	}

	/**
	 * Checks if is on sunday.
	 * 
	 * @return true, if is on sunday
	 */
	public boolean isOnSunday() {
		return getWeekDayList().contains(WeekDay.SU);
	}

	/**
	 * Sets the on sunday.
	 * 
	 * @param bool
	 *            the new on sunday
	 */
	public void setOnSunday(boolean bool) {
		setWeekDay(WeekDay.SU, bool);
	}

	/**
	 * Calculate is is on monday.
	 * 
	 * @return the boolean
	 */
	public boolean isOnMonday() {
		return getWeekDayList().contains(WeekDay.MO);
	}

	/**
	 * Sets the on monday.
	 * 
	 * @param bool
	 *            the new on monday
	 */
	public void setOnMonday(boolean bool) {
		setWeekDay(WeekDay.MO, bool);
	}

	/**
	 * Checks if is on tuesday.
	 * 
	 * @return true, if is on tuesday
	 */
	public boolean isOnTuesday() {
		return getWeekDayList().contains(WeekDay.TU);
	}

	/**
	 * Sets the on tuesday.
	 * 
	 * @param bool
	 *            the new on tuesday
	 */
	public void setOnTuesday(boolean bool) {
		setWeekDay(WeekDay.TU, bool);
	}

	/**
	 * Checks if is on wednesday.
	 * 
	 * @return true, if is on wednesday
	 */
	public boolean isOnWednesday() {
		return getWeekDayList().contains(WeekDay.WE);
	}

	/**
	 * Sets the on wednesday.
	 * 
	 * @param bool
	 *            the new on wednesday
	 */
	public void setOnWednesday(boolean bool) {
		setWeekDay(WeekDay.WE, bool);
	}

	/**
	 * Checks if is on thursday.
	 * 
	 * @return true, if is on thursday
	 */
	public boolean isOnThursday() {
		return getWeekDayList().contains(WeekDay.TH);
	}

	/**
	 * Sets the on thursday.
	 * 
	 * @param bool
	 *            the new on thursday
	 */
	public void setOnThursday(boolean bool) {
		setWeekDay(WeekDay.TH, bool);
	}

	/**
	 * Checks if is on friday.
	 * 
	 * @return true, if is on friday
	 */
	public boolean isOnFriday() {
		return getWeekDayList().contains(WeekDay.FR);
	}

	/**
	 * Sets the on friday.
	 * 
	 * @param bool
	 *            the new on friday
	 */
	public void setOnFriday(boolean bool) {
		setWeekDay(WeekDay.FR, bool);
	}

	/**
	 * Checks if is on saturday.
	 * 
	 * @return true, if is on saturday
	 */
	public boolean isOnSaturday() {
		return getWeekDayList().contains(WeekDay.SA);
	}

	/**
	 * Sets the on saturday.
	 * 
	 * @param bool
	 *            the new on saturday
	 */
	public void setOnSaturday(boolean bool) {
		setWeekDay(WeekDay.SA, bool);
	}

	private void setWeekDay(WeekDay weekDay, boolean bool) {
		twentyFourSeven = null;
		if (bool) {
			if (!getWeekDayList().contains(weekDay)) {
				getWeekDayList().add(weekDay);
			}
		} else {
			getWeekDayList().remove(weekDay);
		}
		addExceptionDateIfNecessary();
	}

	/**
	 * Gets the string day list.
	 * 
	 * @return the string day list
	 */
	public String getStringDayList() {
		return getWeekDayList().toString();
	}

	/**
	 * Sets the string day list.
	 * 
	 * @param newList
	 *            the new string day list
	 */
	public void setStringDayList(String newList) {
		twentyFourSeven = null;
		if (newList != null) {
			WeekDayList weekDayList = new WeekDayList(newList);
			getRecur().getDayList().clear();
			getRecur().getDayList().addAll(weekDayList);
			addExceptionDateIfNecessary();
		}
	}

	/**
	 * Gets the decorated day list.
	 * 
	 * @return the decorated day list
	 */
	public List<String> getDecoratedDayList() {
		List<String> decoratedList = new ArrayList<String>();
		for (Iterator<WeekDay> iter = getRecur().getDayList().iterator(); iter
				.hasNext();) {
			WeekDay wrapperDay = iter.next();
			decoratedList.add(wrapperDay.toString());
		}
		return decoratedList;
	}

	/**
	 * Sets the day list by converting the Calendar day of week integers to
	 * the WeekDay format the wrapper uses.
	 * 
	 * @param newList
	 *            List of Integers, each corresponding to Calendar.SUNDAY,
	 *            Calendar.MONDAY, etc
	 */
	public void setDayList(List<Integer> newList) {
		twentyFourSeven = null;
		getRecur().getDayList().clear();
		if(newList == null){
			return;
		}
		getRecur().getDayList().clear();
		for (Iterator<Integer> iter = newList.iterator(); iter.hasNext();) {
			Integer integer = (Integer) iter.next();
			WeekDay weekDay = ScheduleImplUtil
			.getWeekDayOfJavaCalendarInteger(integer);
			getRecur().getDayList().add(weekDay);
		}
		addExceptionDateIfNecessary();
	}

	/**
	 * Gets the month day list.
	 * 
	 * @return the month day list
	 */
	public List<Integer> getMonthDayList() {
		return getRecur().getMonthDayList();
	}

	/**
	 * Sets the month day list.
	 * 
	 * @param newList
	 *            the new month day list
	 */
	public void setMonthDayList(List<Integer> newList) {
		getMonthDayList().clear();
		getMonthDayList().addAll(newList);
		addExceptionDateIfNecessary();
	}

	/**
	 * Gets the string month day list.
	 * 
	 * @return the string month day list
	 */
	public String getStringMonthDayList() {
		return getRecur().getMonthDayList().toString();
	}

	/**
	 * Sets the string month day list.
	 * 
	 * @param newList
	 *            the new string month day list
	 */
	public void setStringMonthDayList(String newList) {
		if (newList != null) {
			NumberList nl = new NumberList(newList);
			getRecur().getMonthDayList().clear();
			getRecur().getMonthDayList().addAll(nl);
			addExceptionDateIfNecessary();
		}
	}

	/**
	 * Gets the year day list.
	 * 
	 * @return the year day list
	 */
	public List<Integer> getYearDayList() {
		return getRecur().getYearDayList();
	}

	/**
	 * Sets the year day list.
	 * 
	 * @param newList
	 *            the new year day list
	 */
	public void setYearDayList(List<Integer> newList) {
		getYearDayList().clear();
		getYearDayList().addAll(newList);
	}

	/**
	 * 
	 * Gets the week no list.
	 * 
	 * @return the week no list
	 */
	public List<Integer> getWeekNoList() {
		return getRecur().getWeekNoList();
	}

	/**
	 * Sets the week no list.
	 * 
	 * @param newList
	 *            the new week no list
	 */
	public void setWeekNoList(List<Integer> newList) {
		getWeekNoList().clear();
		getWeekNoList().addAll(newList);
	}

	/**
	 * Gets the month list.
	 * 
	 * @return the month list
	 */
	public List getMonthList() {
		return getRecur().getMonthList();
	}

	/**
	 * Sets the month list.
	 * 
	 * @param newList
	 *            the new month list
	 */
	public void setMonthList(List<Integer> newList) {
		getMonthList().clear();
		getMonthList().addAll(newList);
		addExceptionDateIfNecessary();
	}

	/**
	 * Gets the string month list.
	 * 
	 * @return the string month list
	 */
	public String getStringMonthList() {
		return getRecur().getMonthList().toString();
	}

	/**
	 * Sets the string month list.
	 * 
	 * @param newList
	 *            the new string month list
	 */
	public void setStringMonthList(String newList) {
		if (newList != null) {
			NumberList numberList = new NumberList(newList);
			getRecur().getMonthList().clear();
			getRecur().getMonthList().addAll(numberList);
			addExceptionDateIfNecessary();
		}
	}

	/**
	 * Gets the set pos list.
	 * 
	 * @return the set pos list
	 */
	public List<Integer> getSetPosList() {
		return getRecur().getSetPosList();
	}

	/**
	 * Sets the set pos list.
	 * 
	 * @param posList
	 *            the new set pos list
	 */
	public void setSetPosList(List<Integer> posList) {
		getSetPosList().clear();
		getSetPosList().addAll(posList);
	}

	/**
	 * Gets the Calendar* format of the initial week start day. Gets the week
	 * start day.
	 * 
	 * @return the week start day
	 */
	public Integer getWeekStartDay() {
		WeekDay wDay = new WeekDay(getRecur().getWeekStartDay());
		return ScheduleImplUtil.getJavaCalendarIntegerOfWeekDay(wDay);
	}

	/**
	 * Sets the week start day.
	 * 
	 * @param dow
	 *            the new week start day
	 */
	public void setWeekStartDay(Integer dow) {
		WeekDay wDay = ScheduleImplUtil.getWeekDayOfJavaCalendarInteger(dow);
		getRecur().setWeekStartDay(wDay.getDay());
	}

	/**
	 * Returns a <code>Map</code> of experimental values attached to EXPERIMENT
	 * attribute in rule.
	 */
	public Map getExperimentalValues() {
		return getRecur().getExperimentalValues();
	}

	/**
	 * Takes in a <code>Map</code> and replaces all existing experimental values
	 * with those in the passed in <code>Map</code>
	 * 
	 * @experimental
	 */
	public void setExperimentalValues(Map map) {
		getExperimentalValues().clear();
		getExperimentalValues().putAll(map);
	}

	/**
	 * Gets the type.
	 * 
	 * @return the type
	 */
	public DateRuleType getType() {
		return DateRuleType.REPEATINGPATTERN;
	}
	
	@Override
	public DateRuleType getDateRuleType(){
		return DateRuleType.REPEATINGPATTERN;
	}

	public void setDateRuleType(DateRuleType type) {
		if (type != DateRuleType.REPEATINGPATTERN) {
			throw new AlarmPointBadStateArgumentException(
					logString(LogMessages.INVALID_DATE_PART));
		}

	}

	public List<Object> registerMyEquates() {
		return this.createEquatesList(new Object[] {getDescription(),
				getDateRuleType(),
				getVEvent() == null ? "" : getVEvent().toString(),
				getExternalKey()});
	}

	/**
	 * Clones out a rule.
	 * 
	 * @return 
	 * 
	 * @exception CloneNotSupportedException
	 *                the clone not supported exception
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		RepeatingPattern patt = new RepeatingPattern();
		patt.setTimeZoneId(getTimeZoneId());
		patt.setDateRuleType(getDateRuleType());
		patt.setInitialStartDate(getInitialStartDate());
		patt.setInitialEndDate(getInitialEndDate());
		patt.setFrequency(getFrequency());
		patt.setUntil(getUntil());
		patt.setInterval(getInterval());

		WeekDayList weekDays = getRecur().getDayList();
		patt.getRecur().getDayList().clear();
		for (Iterator<WeekDay> iter = weekDays.iterator(); iter.hasNext();) {
			WeekDay weekDay = (WeekDay) iter.next();
			patt.getRecur().getDayList().add(weekDay);
		}
		patt.setMonthList(getMonthList());
		patt.setMonthDayList(getMonthDayList());
		patt.setSecondList(getSecondList());
		patt.setMinuteList(getMinuteList());
		patt.setHourList(getHourList());
		patt.setSetPosList(getSetPosList());
		patt.setWeekNoList(getWeekNoList());
		patt.setYearDayList(getYearDayList());
		patt.setCount(getCount());
		patt.setExcludeHolidays(isExcludeHolidays());
		patt.setDescription(getDescription());
		patt.setExperimentalValues(getExperimentalValues());
		patt.setExternalKey(getExternalKey());
		patt.setExternallyOwned(isExternallyOwned());
		patt.setLastSyncDate(getLastSyncDate());
		patt.setHolidayStartHour(holidayStartHour);
		patt.setHolidayStartMinute(holidayStartMinute);
		patt.setHolidayDuration(holidayDuration);
		return patt;
	}

	private net.fortuna.ical4j.model.Date getICalDate(Date date) {
		return getICalDate(date, false);
	}
	private net.fortuna.ical4j.model.Date getICalDate(Date date, boolean utc) {
		if (date != null) {
			DateTime dt = new DateTime(date);
			if (utc){
				dt.setUtc(true);
			}
			return dt;
		}
		return null;
	}

	public String getExternalKey() {
		return externalKey;
	}

	public void setExternalKey(String externalKey) {
		this.externalKey = externalKey;
	}

	public boolean isExternallyOwned() {
		return externallyOwned;
	}

	public void setExternallyOwned(boolean externallyOwned) {
		this.externallyOwned = externallyOwned;
	}

	public Timestamp getLastSyncDate() {
		return lastSyncDate;
	}
	public void setLastSyncDate(Timestamp lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	public Integer getHolidayStartHour() {
		if(holidayStartHour == null){
			holidayStartHour = Integer.valueOf(0);
		}
		return holidayStartHour;
	}

	public void setHolidayStartHour(Integer holidayStartHour) {
		this.holidayStartHour = holidayStartHour;
	}

	public Integer getHolidayStartMinute() {
		if(holidayStartMinute== null){
			holidayStartMinute = Integer.valueOf(0);
		}
		return holidayStartMinute;
	}

	public void setHolidayStartMinute(Integer holidayStartMinute) {
		this.holidayStartMinute = holidayStartMinute;
	}

	public Integer getHolidayDuration() {
		if(holidayDuration == null){
			holidayDuration = Integer.valueOf(60 * 24);
		}
		return holidayDuration;
	}

	public void setHolidayDuration(Integer holidayDuration) {
		this.holidayDuration = holidayDuration;
	}	
	
	public int getHolidayDurationHour(){
		return  this.getHolidayDuration() / 60;
	}

	public int getHolidayDurationMinute(){
		return this.getHolidayDuration() - (this.getHolidayDurationHour()* 60);
	}
	
	public void setTwentyFourSeven(Boolean value){
		twentyFourSeven = value;
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 66;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 94;
					break;
				default:
					key = 111;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};
		String[] strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
		A = strings;
		tzLock = new Object();
	}
}
