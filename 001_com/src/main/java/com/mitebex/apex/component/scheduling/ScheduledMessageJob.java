/*
 * Quartz stateful job that, each time it fires, loads the event template named in the job data,
 * counts down its remaining scheduled occurrences and injects an event from it through
 * ScheduledMessagingService. When the countdown reaches zero or the trigger has no next fire time,
 * it saves the fire time on the template, and on a zero countdown it also deletes the schedule
 * trigger before injecting that last event.
 */
package com.mitebex.apex.component.scheduling;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.event.EventTemplate;
import com.mitebex.apex.services.scheduling.ScheduledMessagingService;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * Quartz Job that generates a scheduled message.
 */
public class ScheduledMessageJob extends AlarmPointObject implements StatefulJob
{
	private ScheduledMessagingService scheduledMessagingService;
		
	/**
	 * Quartz job that checks scheduled message triggers.
	 * 
	 * @param context the job execution context
	 * @throws JobExecutionException if the job data map has no event template id
	 */
	@Override
	public void execute(final JobExecutionContext context) throws JobExecutionException
	{
		JobDataMap jobDataMap = context.getJobDetail().getJobDataMap();		
		
		// The second message serves as the job data key for the template id; without it, the run
		// fails with the first message.
		if (!jobDataMap.containsKey(MESSAGES[1]))
		{
			throw new JobExecutionException(MESSAGES[0]);			
		}

		long eventTemplateId = jobDataMap.getLong(MESSAGES[1]);
		boolean deleteScheduleTrigger = false;
		EventTemplate eventTemplate = getScheduledMessagingService().getEventTemplate(eventTemplateId);		
		
		// A null or zero count means no countdown. Example: with 1 left, the count becomes 0 and
		// is saved, the trigger is deleted and the event is still injected.
		if (eventTemplate.getScheduleOccurrences() != null && eventTemplate.getScheduleOccurrences() > 0)
		{
			eventTemplate.setScheduleOccurrences(eventTemplate.getScheduleOccurrences() - 1);
			getScheduledMessagingService().saveOrUpdate(eventTemplate);
			
			if (eventTemplate.getScheduleOccurrences() == 0)
			{
				deleteScheduleTrigger = true;
			}						
		}
	
		// The last fire time is saved only on the final run.
		if (context.getTrigger().getNextFireTime() == null || deleteScheduleTrigger)
		{
			eventTemplate.setLastFireTime(context.getFireTime());
			getScheduledMessagingService().saveOrUpdate(eventTemplate);
			
			if (deleteScheduleTrigger)
			{
				getScheduledMessagingService().deleteScheduleMessageTrigger(eventTemplateId);	
			}				
		}
		
		// Runs on every fire that passes the key check, including the last one.
		getScheduledMessagingService().injectEvent(eventTemplateId);
	}
		
	public ScheduledMessagingService getScheduledMessagingService()
	{
		return scheduledMessagingService;
	}

	public void setScheduledMessagingService(ScheduledMessagingService scheduledMessagingService)
	{
		this.scheduledMessagingService = scheduledMessagingService;
	}

	// Strings are stored XOR-encoded and decoded when the class is loaded.
	private static String decode(String encoded)
	{
		// Each character is XORed with one of five fixed keys, picked by its position mod 5.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 98;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 25;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static final String[] MESSAGES = { decode(""), decode("") };

}
