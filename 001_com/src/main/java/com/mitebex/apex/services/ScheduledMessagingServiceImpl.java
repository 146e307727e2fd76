/*
 * Keeps scheduled messages, each a stored event template paired with a Quartz cron job and trigger
 * whose names are rebuilt from the template id, so template records and scheduler entries are
 * created, replaced, looked up and removed together. Add and update save the template first, then
 * schedule under names that use the id read back from it; a failed add deletes what it created and
 * returns false. Read methods turn templates back into ScheduledMessage objects by fetching the
 * matching trigger and job detail. injectEvent turns a stored template into a new Event for the
 * notification service, and createEventTemplate builds new templates from raw inputs.
 */
package com.mitebex.apex.services;

import com.mitebex.apex.component.communication.CommodityField;
import com.mitebex.apex.component.scheduling.JobParameter;
import com.mitebex.apex.component.scheduling.JobType;
import com.mitebex.apex.component.scheduling.SchedulableAPEJobs;
import com.mitebex.apex.component.scheduling.ScheduledMessageJob;
import com.mitebex.apex.component.scheduling.quartz.SchedulerManager;
import com.mitebex.apex.component.scheduling.quartz.TriggerFilter;
import com.mitebex.apex.component.scheduling.quartz.TriggerFilterStrategy;
import com.mitebex.apex.dao.EventDAO;
import com.mitebex.apex.dao.ScheduledMessagesPage;
import com.mitebex.apex.dao.hibernate.EventTemplateDAO;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.event.EventStatus;
import com.mitebex.apex.model.event.EventTemplate;
import com.mitebex.apex.model.event.EventTemplateImpl;
import com.mitebex.apex.model.scheduling.ScheduledMessage;
import com.mitebex.apex.model.scheduling.ScheduledMessageImpl;
import com.mitebex.apex.model.search.PaginationSettings;
import com.mitebex.apex.model.time.ScheduleFrequency;
import com.mitebex.apex.services.node.NotificationService;
import com.mitebex.apex.services.scheduling.ScheduledMessagingService;
import com.mitebex.apex.services.view.SubscriptionService;
import com.mitebex.foundation.type.Priority;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;

public class ScheduledMessagingServiceImpl implements ScheduledMessagingService {

	public static final String TRIGGER_GROUP_NAME = "";
	/**
	 * Added to the template id to name the trigger, and put between the job type name and the id
	 * to name the job; every method rebuilds names this way, so a change would stop matching
	 * entries the scheduler already holds.
	 */
	public static final String TRIGGER_NAME_PREFIX = "";

	/**
	 * Filled once when the class loads, by passing each entry through decode. Entries are used
	 * only by fixed index, as keys in job data maps and in the event commodity.
	 */
	private static final String[] strings;
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

	// Reverses the XOR masking of the string table entries.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			// Each character is XORed with one of five values picked by its position modulo 5, so
			// the mask repeats every five characters.
			chars[k] ^= switch (k % 5) {
			case 0 -> 69;
			case 1 -> 32;
			case 2 -> 17;
			case 3 -> 104;
			default -> 108;
			};
		}
		// Interning returns the canonical instance, so equal keys share one String object.
		return new String(chars).intern();
	}

	/**
	 * These collaborators are set only through the setters below; none is set when the object is
	 * built, so each must be wired before the methods that use it run.
	 */
	private EventTemplateDAO eventTemplateDAO;
	private NotificationService notificationService;
	private SchedulerManager persistentScheduleManager;
	private SubscriptionService subscriptionService;
	private EventDAO eventDAO;
	public EventDAO getEventDAO() {

		return this.eventDAO;
	}

	public void setEventDAO(EventDAO eventDAO) {
		this.eventDAO = eventDAO;
	}

	public EventTemplateDAO getEventTemplateDAO() {
		return eventTemplateDAO;
	}

	public void setEventTemplateDAO(EventTemplateDAO eventTemplateDAO) {
		this.eventTemplateDAO = eventTemplateDAO;
	}

	public NotificationService getNotificationService() {
		return notificationService;
	}

	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	public SchedulerManager getPersistentSchedulerManager() {
		return persistentScheduleManager;
	}

	public void setPersistentSchedulerManager(SchedulerManager dbScheduleManager) {
		this.persistentScheduleManager = dbScheduleManager;
	}

	/**
	 * Returns true once the job is scheduled, and false after removing the template again when
	 * scheduling fails or the trigger's end time has passed.
	 */
	public Boolean addScheduledMessage(ScheduledMessage message) {

		EventTemplate eventTemplate = message.getEventTemplate();
		// Copies the trigger's cron expression onto the template before it is saved, so the stored
		// record carries the schedule.
		eventTemplate.setCronExpression(message.getCronTrigger().getCronExpression());
		getEventTemplateDAO().addEventTemplate(eventTemplate);

		JobType schedulableJob = SchedulableAPEJobs.SCHEDULED_MESSAGE;
		// The job name is read after addEventTemplate, so it uses whatever id the saved template
		// now reports.
		String jobName = schedulableJob.getName() + TRIGGER_NAME_PREFIX + eventTemplate.getId();
		JobDetail jobDetail = new JobDetail(jobName, schedulableJob.getGroup(), schedulableJob.getJobClass());
		// The job's data map carries the template id under the first table key and the job type's
		// bean name under BEAN_NAME.
		jobDetail.getJobDataMap().put(strings[0], eventTemplate.getId());
		jobDetail.getJobDataMap().put(JobParameter.BEAN_NAME.toString(), schedulableJob.getBeanName());

		try {
			// Each call registers a new TriggerFilter instance with the scheduler manager.
			getPersistentSchedulerManager().addTriggerListener(new TriggerFilter());
			String triggerName = TRIGGER_NAME_PREFIX + eventTemplate.getId();
			CronTrigger cronTrigger = message.getCronTrigger();
			// The trigger names its listener by a table entry and carries the STALE_TRIGGER
			// strategy in its data map. Group and name are set here so createScheduledMessage can
			// find it again by template id.
			cronTrigger.addTriggerListener(strings[15]);
			cronTrigger.setGroup(TRIGGER_GROUP_NAME);
			cronTrigger.setName(triggerName);
			cronTrigger.getJobDataMap().put(strings[14], TriggerFilterStrategy.STALE_TRIGGER);
			// An end time in the past is turned into a SchedulerException so the catch handles it
			// like any scheduler failure. For example, a trigger that ended yesterday leads to the
			// template being deleted and false being returned.
			if ((cronTrigger.getEndTime() != null) && (cronTrigger.getEndTime().before(Calendar.getInstance().getTime())))
				throw new SchedulerException();
			getPersistentSchedulerManager().scheduleJob(jobDetail, cronTrigger);
		} catch (SchedulerException e) {
			// Rollback goes through the public delete, which finds the just-saved template by id
			// and removes it along with any job under the rebuilt name.
			deleteScheduledMessage(eventTemplate.getId());
			return false;
		}
		return true;
	}

	/**
	 * Does nothing when no template has this id. The template is deleted before the job, and a
	 * scheduler failure is only printed, so the template can be gone while its job remains.
	 */
	public void deleteScheduledMessage(long eventTemplateId) {

		EventTemplate eventTemplate = getEventTemplateDAO().getEventTemplateById(eventTemplateId);
		if (eventTemplate != null) {
			getEventTemplateDAO().deleteEventTemplate(eventTemplate);

			JobType schedulableJob = SchedulableAPEJobs.SCHEDULED_MESSAGE;
			String jobName = schedulableJob.getName() + TRIGGER_NAME_PREFIX + eventTemplateId;
			try {
				getPersistentSchedulerManager().deleteJob(jobName, schedulableJob.getGroup());
			} catch (SchedulerException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Removes the scheduler job built from this id but leaves the template stored, and makes no
	 * check that the template exists.
	 */
	public void deleteScheduleMessageTrigger(long eventTemplateId) {
		JobType schedulableJob = SchedulableAPEJobs.SCHEDULED_MESSAGE;
		String jobName = schedulableJob.getName() + TRIGGER_NAME_PREFIX + eventTemplateId;
		try {
			getPersistentSchedulerManager().deleteJob(jobName, schedulableJob.getGroup());
		} catch (SchedulerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deleting each owned template by id also removes its scheduler job, one template at a time.
	 */
	public void deleteScheduledMessage(Person person) {
		List<EventTemplate> templates = eventTemplateDAO.getEventTemplatesByOwner(person);
		for (EventTemplate template : templates)
			deleteScheduledMessage(template.getId());
	}

	/**
	 * Saves the template, then replaces the job under the same name. The trigger is scheduled
	 * exactly as passed in: unlike add, its name, group, listener and job data are not set here.
	 */
	public Boolean updateScheduledMessage(ScheduledMessage message) {
		EventTemplate eventTemplate = message.getEventTemplate();
		eventTemplate.setCronExpression(message.getCronTrigger().getCronExpression());
		getEventTemplateDAO().addEventTemplate(eventTemplate);

		CronTrigger cronTrigger = message.getCronTrigger();
		JobType schedulableJob = SchedulableAPEJobs.SCHEDULED_MESSAGE;

		String jobName = schedulableJob.getName() + TRIGGER_NAME_PREFIX + eventTemplate.getId();
		JobDetail jobDetail = new JobDetail(jobName, schedulableJob.getGroup(), schedulableJob.getJobClass());
		jobDetail.getJobDataMap().put(strings[0], eventTemplate.getId());
		jobDetail.getJobDataMap().put(JobParameter.BEAN_NAME.toString(), schedulableJob.getBeanName());

		try {
			// The end-time check runs before deleteJob, so a rejected update keeps the old job,
			// although the template was already saved with the new cron expression.
			if ((cronTrigger.getEndTime() != null) && (cronTrigger.getEndTime().before(Calendar.getInstance().getTime())))
				throw new SchedulerException();
			getPersistentSchedulerManager().deleteJob(jobName, schedulableJob.getGroup());
			getPersistentSchedulerManager().scheduleJob(jobDetail, cronTrigger);
		} catch (SchedulerException e) {
			return false;
		}
		return true;
	}

	/**
	 * An element is null for any template whose trigger, job detail or job instance could not be
	 * loaded.
	 */
	public List<ScheduledMessage> getScheduledMessages(Person person) {
		List<EventTemplate> templates = getEventTemplateDAO().getEventTemplatesByOwner(person);
		List<ScheduledMessage> messages = new ArrayList<>();
		for (EventTemplate template : templates)
			messages.add(createScheduledMessage(template));
		return messages;
	}

	public List<ScheduledMessage> getScheduledMessages() {
		List<EventTemplate> templates = getEventTemplateDAO().getEventTemplates();
		List<ScheduledMessage> messages = new ArrayList<>();
		for (EventTemplate template : templates)
			messages.add(createScheduledMessage(template));
		return messages;
	}

	/**
	 * Passing an id with no template hands null to createScheduledMessage.
	 */
	public ScheduledMessage getScheduledMessage(Long eventTemplateId) {
		EventTemplate template = getEventTemplateDAO().getEventTemplateById(eventTemplateId);
		return createScheduledMessage(template);
	}

	/**
	 * Creates an event from an event template and injects it through the notification service
	 * @param eventTemplateId The ID of the event template to be injected
	 */
	public void injectEvent(long eventTemplateId) {
		// Each call builds a new Event, with its own creation date and incident id, from the
		// stored template.
		EventTemplate eventTemplate = getEventTemplateDAO().getEventTemplateById(eventTemplateId);
		Event event = createEvent(eventTemplate);
		getNotificationService().injectEventMessage(event);
	}

	/**
	 * A template with no matching trigger still yields a message holding only the template, with
	 * no trigger, dates or job. Returns null when the scheduler lookup or the job instantiation
	 * fails.
	 */
	private ScheduledMessage createScheduledMessage(EventTemplate template) {
		JobType schedulableJob = SchedulableAPEJobs.SCHEDULED_MESSAGE;
		ScheduledMessage message = new ScheduledMessageImpl();
		try {
			String triggerName = TRIGGER_NAME_PREFIX + template.getId();
			CronTrigger trigger = (CronTrigger) getPersistentSchedulerManager().getTrigger(triggerName, TRIGGER_GROUP_NAME);
			if (trigger != null) {
				String jobName = schedulableJob.getName() + TRIGGER_NAME_PREFIX + template.getId();
				@SuppressWarnings("unchecked")
				Class<? extends ScheduledMessageJob> jobClass = getPersistentSchedulerManager().getJobDetail(jobName, schedulableJob.getGroup()).getJobClass();
				message.setCronTrigger(trigger);
				message.setStartDate(trigger.getStartTime());
				message.setEndDate(trigger.getEndTime());
				// newInstance needs an accessible no-argument constructor on the stored job class.
				message.setJob(jobClass.newInstance());
			}
			message.setEventTemplate(template);
			return message;
		} catch (SchedulerException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Event createEvent(EventTemplate eventTemplate) {

		Event event = new EventImpl();

		// Fields are copied as clones, so the event does not hold the template's field objects.
		for (Iterator<CommodityField> i = eventTemplate.getEventCommodity().getFieldIterator(); i.hasNext();)
			event.getEventCommodity().addData(i.next().clone());
		event.setDomain(eventTemplate.getDomain());
		// Domain name, company name and company id are read through the template's domain and its
		// organization, so both must be present.
		event.setDomainName(eventTemplate.getDomain().getName());
		event.setCreationDate(new Date());
		event.setEnhancedMessageId(eventTemplate.getEnhancedMessageId());
		event.setScriptPackageVersion(eventTemplate.getScriptPackageVersion());
		event.setSender(eventTemplate.getSender());
		event.setStatus(eventTemplate.getStatus());
		event.setCompanyName(eventTemplate.getDomain().getOrganization().getName());
		event.setCompanyId(eventTemplate.getDomain().getOrganization().getId());
		// When the commodity has no priority string, setPriority is not called and the event keeps
		// its default priority.
		String priorityString = eventTemplate.getEventCommodity().getStringValue(strings[13]); // Note: Priority must be a string within the message template.
		if (priorityString != null)
			event.setPriority(Priority.valueOf(priorityString));
			
			
		//set incident Id
		event.setIncidentId(getNotificationService().getNewScheduledMessageIncidentId());
	
		return event;
	}

	/**
	 * Only builds objects in memory; nothing is saved or scheduled until the result is passed to
	 * addScheduledMessage.
	 */
	public ScheduledMessage createScheduledMessage(CronTrigger cronTrigger, String notificationIds, Integer creationLimit,
			ScheduleFrequency scheduleFrequency, Person person, Collection<String> senderName, String notificationType,
			String contact, Collection<String> metaData, Collection<String> contactName,
			String senderOrganization, String eventStatus, Map<String, String> eventData, String eventDomainName) {

		ScheduledMessage message = new ScheduledMessageImpl();

		// Cron Trigger
		message.setCronTrigger(cronTrigger);

		// Event template
		message.setEventTemplate(createEventTemplate(person, senderName, notificationType, contact, metaData,
				contactName, senderOrganization, eventStatus, eventData, eventDomainName, notificationIds, cronTrigger.getCronExpression(),
				creationLimit, scheduleFrequency));

		return message;
	}

	/**
	 * The template starts ACTIVE, is named after notificationIds, and stores the cron expression,
	 * occurrence limit and frequency. All other content goes into its event commodity under table
	 * keys.
	 */
	public EventTemplate createEventTemplate(Person person, Collection<String> senderName, String notificationType,
			String contact, Collection<String> metaData, Collection<String> contactName,
			String senderOrganization, String eventStatus, Map<String, String> eventData, String eventDomainName, String notificationIds,
			String cronExpression, Integer creationLimit, ScheduleFrequency scheduleFrequency) {

		EventTemplate eventTemplate = new EventTemplateImpl();
		eventTemplate.setCreationDate(new Date());
		eventTemplate.setStatus(EventStatus.ACTIVE);
		eventTemplate.setName(notificationIds);
		eventTemplate.setCronExpression(cronExpression);
		eventTemplate.setScheduleOccurrences(creationLimit);
		eventTemplate.setScheduleFrequency(scheduleFrequency);

		// A missing domain name is replaced by a fixed table entry before the lookup.
		if (eventDomainName == null)
			eventDomainName = strings[11];

		// The domain is resolved by name for the given person; the following getName call needs a
		// non-null result.
		EventDomain eventDomain = getSubscriptionService().getEventDomainByName(eventDomainName, person);
		eventTemplate.setDomain(eventDomain);
		eventTemplate.setDomainName(eventDomain.getName());

		// senderName is iterated without a null check, so it must be non-null even when empty.
		List<String> senderNames = new ArrayList<>();
		for (String string : senderName)
			senderNames.add(string);
		eventTemplate.getEventCommodity().addData(strings[2], senderNames);

		if (!StringUtility.isEmptyString(notificationType))
			eventTemplate.getEventCommodity().addData(strings[1], notificationType);
		if (!StringUtility.isEmptyString(contact))
			eventTemplate.getEventCommodity().addData(strings[4], contact);

		// With a null person, the owner and sender stay unset and no name or organization data is
		// added.
		if (person != null) {

			eventTemplate.getEventCommodity().addData(strings[6], person.getTargetName());
			eventTemplate.setSender(person.getTargetName());
			eventTemplate.setOwner(person);

			if (person.getOrganization() != null)
				eventTemplate.getEventCommodity().addData(strings[9], person.getOrganization().getName());

			if (person.getFirstName() != null)
				eventTemplate.getEventCommodity().addData(strings[5], person.getFirstName());

			if (person.getLastName() != null)
				eventTemplate.getEventCommodity().addData(strings[8], person.getLastName());
		}

		if (eventStatus != null)
			eventTemplate.getEventCommodity().addData(strings[12], eventStatus);

		// Duplicates are removed through a HashSet, so the stored list loses the input order; for
		// example ["b","a","b"] becomes two entries in no set order.
		if ((contactName != null) && (contactName.size() > 0)) {
			Set<String> element = new HashSet<>();
			for (String string : contactName)
				element.add(string);
			eventTemplate.getEventCommodity().addData(strings[10], new ArrayList<>(element));
		}

		if ((metaData != null) && (metaData.size() > 0)) {
			Set<String> metaDataSet = new HashSet<>();
			for (String string : metaData)
				metaDataSet.add(string);
			eventTemplate.getEventCommodity().addData(strings[3], new ArrayList<>(metaDataSet));
		}

		// For example, a key "tags" with value "x,y", plus a key made of the separator prefix and
		// "tags" with value ",", stores "tags" as the list [x, y]. Separator entries themselves
		// are never stored.
		if (eventData != null) {
			// Keys with the separator prefix define how the value of the matching key is split into a list
			Map<String, String> eventSeparators = new HashMap<>();
			for (String key : eventData.keySet())
				if (key.startsWith(strings[7]))
					eventSeparators.put(key.substring(strings[7].length()).toLowerCase(), eventData.get(key));

			for (String key : eventData.keySet()) {
				if (!key.startsWith(strings[7])) {
					String val = eventData.get(key);
					String sep = eventSeparators.get(key);
					// String.split reads the separator as a regular expression, so characters such
					// as "." or "|" take their regex meaning. A value without the separator is
					// stored as one string.
					if ((sep != null) && val.contains(sep))
						eventTemplate.getEventCommodity().addData(key.toLowerCase(),
								Arrays.asList(val.split(sep)));
					else
						eventTemplate.getEventCommodity().addData(key.toLowerCase(), val);
				}
			}
		}
		return eventTemplate;
	}
	
	public SubscriptionService getSubscriptionService() {
		return subscriptionService;
	}

	public void setSubscriptionService(SubscriptionService subscriptionService) {
		this.subscriptionService = subscriptionService;
	}

	@Override
	public ScheduledMessagesPage getPageOfScheduledMessages(Person person, PaginationSettings paginationSettings,
			long currentSortCollumn) {
		// The DAO fills the page with templates; each is converted, then the template list is
		// cleared and replaced by the messages.
		ScheduledMessagesPage scheduledMessagesPage = getEventTemplateDAO().getPageOfScheduledMessages(person,
				paginationSettings, currentSortCollumn);
		List<ScheduledMessage> scheduledMessageList = new ArrayList<>(scheduledMessagesPage.getEventTemplates().size());
		for (EventTemplate template : scheduledMessagesPage.getEventTemplates()) {
			ScheduledMessage message = createScheduledMessage(template);
			scheduledMessageList.add(message);
		}
		scheduledMessagesPage.getEventTemplates().clear();
		scheduledMessagesPage.setScheduledMessages(scheduledMessageList);
		return scheduledMessagesPage;
	}

	@Override
	public boolean checkIfTemplateNameExists(String name, Long ownerId, Long domainId) {
		return getEventTemplateDAO().checkIfTemplateNameExists(name, ownerId, domainId);
	}

	@Override
	public EventTemplate getEventTemplate(Long eventTemplateId) {
		return getEventTemplateDAO().getEventTemplateById(eventTemplateId);
	}

	@Override
	public void saveOrUpdate(EventTemplate et) {
		// Only the stored template is written; the scheduler job and trigger are not changed.
		getEventTemplateDAO().saveOrUpdate(et);
		
	}

}
