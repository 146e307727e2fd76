package com.mitebex.apex.services.scheduling;

import com.mitebex.apex.dao.ScheduledMessagesPage;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.event.EventTemplate;
import com.mitebex.apex.model.scheduling.ScheduledMessage;
import com.mitebex.apex.model.search.PaginationSettings;
import com.mitebex.apex.model.time.ScheduleFrequency;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.quartz.CronTrigger;

/**
 * Schedules, sends and lists scheduled messages.
 */
public interface ScheduledMessagingService {

    /** Adds scheduled message. */
    Boolean addScheduledMessage(ScheduledMessage message);

    /** Deletes scheduled message. */
    void deleteScheduledMessage(long eventTemplateId);

    /** Deletes schedule message trigger. */
    void deleteScheduleMessageTrigger(long eventTemplateId);

    /** Deletes scheduled message. */
    void deleteScheduledMessage(Person person);

    /** Updates scheduled message. */
    Boolean updateScheduledMessage(ScheduledMessage message);

    /** Returns the scheduled messages. */
    List<ScheduledMessage> getScheduledMessages(Person person);

    /** Returns the scheduled messages. */
    List<ScheduledMessage> getScheduledMessages();

    /** Returns the scheduled message. */
    ScheduledMessage getScheduledMessage(Long eventTemplateId);

    /** Creates an event from an event template and injects it through the notification service. */
    void injectEvent(long eventTemplateId);

    /** Creates event. */
    Event createEvent(EventTemplate eventTemplate);

    /** Creates scheduled message. */
    ScheduledMessage createScheduledMessage(CronTrigger cronTrigger, String notificationIds, Integer creationLimit, ScheduleFrequency scheduleFrequency, Person person, Collection<String> senderName, String notificationType, String contact, Collection<String> metaData, Collection<String> contactName, String senderOrganization, String eventStatus, Map<String, String> eventData, String eventDomainName);

    /** Creates event template. */
    EventTemplate createEventTemplate(Person person, Collection<String> senderName, String notificationType, String contact, Collection<String> metaData, Collection<String> contactName, String senderOrganization, String eventStatus, Map<String, String> eventData, String eventDomainName, String notificationIds, String cronExpression, Integer creationLimit, ScheduleFrequency scheduleFrequency);

    /** Returns the page of scheduled messages. */
    ScheduledMessagesPage getPageOfScheduledMessages(Person person, PaginationSettings paginationSettings, long currentSortCollumn);

    /** Checks if template name exists. */
    boolean checkIfTemplateNameExists(String name, Long ownerId, Long domainId);

    /** Returns the event template. */
    EventTemplate getEventTemplate(Long eventTemplateId);

    /** Saves or updates the . */
    void saveOrUpdate(EventTemplate et);
}
