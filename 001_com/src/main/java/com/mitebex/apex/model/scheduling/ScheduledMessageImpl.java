/*
 * Holds a scheduled message's event template, its Quartz cron trigger, its job, and its start and
 * end dates. It reports whether the template's schedule frequency is one-time or recurring. The
 * start and end date setters write each date both to a field and to the trigger, so the trigger
 * must be set before either setter is called. Two static comparators order scheduled messages by
 * template name or by the template owner's display name, ignoring case.
 */
package com.mitebex.apex.model.scheduling;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.component.scheduling.ScheduledMessageJob;
import com.mitebex.apex.model.LogMessages;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.event.EventTemplate;
import com.mitebex.apex.model.time.ScheduleFrequency;
import com.mitebex.foundation.log.LogProxy;

import java.util.Comparator;
import java.util.Date;

import org.quartz.CronTrigger;

/**
 * The CronTrigger is something the quartz object returns. it has many fields in it that tell
 * us everything is needs to know about the cron schedule.
 */
public class ScheduledMessageImpl implements ScheduledMessage{
	private EventTemplate eventTemplate;
	private CronTrigger cronTrigger;
	private ScheduledMessageJob job;
	private Date startDate;
	private Date endDate;
	
	/**
	 * Labels returned by getFrequency. Being static finals, they are given their values only by
	 * the static block at the end of the class.
	 */
	private static final String ONETIME;
	private static final String RECURRING;

	public CronTrigger getCronTrigger() {
		return cronTrigger;
		}
	public void setCronTrigger(CronTrigger cronTrigger) {
		this.cronTrigger = cronTrigger;
		}
	public EventTemplate getEventTemplate() {
		return eventTemplate;
		}
	public void setEventTemplate(EventTemplate eventTemplate) {
		this.eventTemplate = eventTemplate;
		}
	
	public ScheduledMessageJob getJob() {
		return job;
		}
	public void setJob(ScheduledMessageJob job) {
		this.job = job;
		}
	
	public void setStartDate(Date startDate) {
		this.startDate = startDate;	
		// cronTrigger must already be set, or this line throws NullPointerException after the
		// field has been updated.
		cronTrigger.setStartTime(startDate);
		}
	
	public Date getStartDate() {
		return startDate;
		}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
		cronTrigger.setEndTime(endDate);
		if(AlarmPointObject.z)counter++;
		}
	
	public Date getEndDate() {
		return endDate;
		}
	
	public String getFrequency() {
		int count = counter;
		String result = "";
		// The event template must be set. Switching on a null frequency throws
		// NullPointerException.
		ScheduleFrequency scheduleFrequency = getEventTemplate().getScheduleFrequency();
		switch (scheduleFrequency)
			{
			// This case is the ScheduleFrequency enum constant, not the String field of the same
			// name. Only that constant yields the one-time label; every other frequency falls to
			// default and yields the recurring label.
			case ONETIME:
				result = ONETIME;
				break;	
			default:
				result = RECURRING;
				if(count != 0){
					AlarmPointObject.z = !AlarmPointObject.z;
					}
			}
		
		return result;
		}
	
	
	public static Comparator<ScheduledMessage> getScheduledMessageNameComparator()
		{
		return new ScheduledMessageNameComparator();
		}
	
	public static Comparator<ScheduledMessage> getScheduledMessageOwnerComparator()
		{
		return new ScheduledMessageOwnerComparator();
		}
	
	
	/**
	 * Any null message or null template makes compare throw ClassCastException with a logged
	 * message, so such elements are never sorted.
	 */
	public static class ScheduledMessageNameComparator implements Comparator<ScheduledMessage>
		{
		public int compare(ScheduledMessage o1,ScheduledMessage o2)
			{
			int compare = 0;
			if ((o1 != null) && (o2 != null) && (o1.getEventTemplate() != null) && (o2.getEventTemplate() != null))
				{
				compare = o1.getEventTemplate().getName().compareToIgnoreCase(o2.getEventTemplate().getName());
				}
			
			else
				{
				throw new ClassCastException(new LogProxy(PersonImpl.PersonTargetNameComparator.class).
						logString(LogMessages.INVALID_PER_NULL_COMPARE, new Object[]{}));
				}
			
			return compare;
			}
		}
	
	/**
	 * Compares the owners' display names, so a template whose owner is null throws
	 * NullPointerException here.
	 */
	public static class ScheduledMessageOwnerComparator implements Comparator<ScheduledMessage>
		{
		public int compare(ScheduledMessage o1,ScheduledMessage o2)
			{
			int compare = 0;
			if ((o1 != null) && (o2!= null) && (o1.getEventTemplate() != null) && (o2.getEventTemplate() != null))
				{
				compare = o1.getEventTemplate().getOwner().getDisplayName().compareToIgnoreCase(o2.getEventTemplate().getOwner().getDisplayName());
				}
			
			else
				{
				throw new ClassCastException(new LogProxy(PersonImpl.PersonTargetNameComparator.class).
						logString(LogMessages.INVALID_PER_NULL_COMPARE, new Object[]{}));
				}
			
			return compare;
			}
		}
	
	/** Decodes an XOR-encoded string constant. */
	private static String decode(String encoded)
		{
		// XORs each character with a key that cycles every five positions; for example, index 7
		// uses the key chosen by 7 % 5 = 2. Applying it twice returns the input, and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			{
			int key;
			switch (i % 5)
				{
				case 0:
					key = 69;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 106;
				}
			chars[i] = (char)(chars[i] ^ key);
			}
		return new String(chars).intern();
		}
	
	/**
	 * Runs once at class load and fills both labels before any instance can call getFrequency.
	 */
	static
		{
		RECURRING = decode("");
		ONETIME = decode("");
		}
	public static int counter;
	}
