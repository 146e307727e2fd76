package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.ScheduledMessagesPage;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.event.EventTemplate;
import com.mitebex.apex.model.search.PaginationSettings;
import java.util.List;

/** Data access operations, implemented by EventTemplateDAOImpl. */
public interface EventTemplateDAO
{
    /** Add event template. */
    void addEventTemplate(EventTemplate eventTemplate);

    /** Delete event template. */
    void deleteEventTemplate(EventTemplate eventTemplate);

    /** Get event templates. */
    List<EventTemplate> getEventTemplates();

    /** Get event template by id. */
    EventTemplate getEventTemplateById(long id);

    /** Get event templates by owner. */
    List<EventTemplate> getEventTemplatesByOwner(Person owner);

    /** Save or update. */
    void saveOrUpdate(EventTemplate eventTemplate);

    /** Get page of scheduled messages. */
    ScheduledMessagesPage getPageOfScheduledMessages(Person person, PaginationSettings ps, long eventId);

    /** Check if template name exists. */
    boolean checkIfTemplateNameExists(String templateName, Long eventId, Long ownerId);
}
