package com.mitebex.apex.dao;

import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.Subscription;
import com.mitebex.apex.model.SubscriptionDomain;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.event.EventStatus;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.search.PaginationSettings;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriterion;
import com.quabelor.reb.client.common.SuggestionResult;
import com.quabelor.reb.client.event.B2BEventAttribute;
import com.quabelor.reb.client.event.B2BEventsFilter;
import com.quabelor.reb.client.reporting.BufferedResults;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Data access operations, implemented by EventDAOImpl. */
public interface EventDAO
{
    /** A page of events with the page count. */
    interface EventsPage
    {
        /** Get events. */
        List<Event> getEvents();

        /** Set events. */
        void setEvents(List<Event> events);

        /** Get number of pages. */
        int getNumberOfPages();

        /** Set number of pages. */
        void setNumberOfPages(int numberOfPages);
    }

    /** Get events by incident id. */
    List<Event> getEventsByIncidentId(String incidentId);

    /** Get events by incident id in org. */
    List<Event> getEventsByIncidentIdInOrg(String incidentId, long orgId);

    /** Get non terminated events by incident id. */
    List<Event> getNonTerminatedEventsByIncidentId(String incidentId);

    /** Get events by incident id. */
    List<Event> getEventsByIncidentId(String entityName, String incidentId);

    /** Get event. */
    Event getEvent(long eventId);

    /** Get event in org. */
    Event getEventInOrg(long eventId, long orgId);

    /** Get event from entity. */
    Event getEventFromEntity(String entityName, long eventId);

    /** Get event from entity in org. */
    Event getEventFromEntityInOrg(String entityName, long eventId, long orgId);

    /** Evict event. */
    void evictEvent(long eventId);

    /** Delete event. */
    void deleteEvent(Event event);

    /** Save or update event. */
    void saveOrUpdateEvent(Event event);

    /** Attach event. */
    Event attachEvent(Event event);

    /** Persist event. */
    void persistEvent(Event event);

    /** Populate recipient response statistics. */
    int populateRecipientResponseStatistics(long recipientId);

    /** Get all events. */
    List<Event> getAllEvents();

    /** Get migrated in flight events. */
    List<Event> getMigratedInFlightEvents();

    /** Filter events. */
    List<Event> filterEvents(Organization organization, SearchCriteria searchCriteria);

    /** Filter events. */
    EventsPage filterEvents(Organization organization, SearchCriteria searchCriteria, int currentPage, int pageSize);

    /** Find events. */
    BufferedResults<Event> findEvents(long orgId, Person person, B2BEventsFilter filter);

    /** Find events. */
    BufferedResults<Event> findEvents(long orgId, Person person, B2BEventsFilter eventsFilter, int startIndex, int bufferSize, B2BEventAttribute sortBy, boolean sortOrder);

    /** Find event commodity names. */
    SuggestionResult<String> findEventCommodityNames(long orgId, B2BEventsFilter filter, String starting, int count);

    /** Find event commodity names. */
    SuggestionResult<String> findEventCommodityNames(long orgId, B2BEventsFilter filter, String starting, int count, String domainName);

    /** Get page of related subscriptions. */
    SubscriptionsPage getPageOfRelatedSubscriptions(SubscriptionDomain eventDomain, HashMap<String, List<String>> eventCommodity, PaginationSettings paginationSettings, List<Recipient> allPossibleSupervisors, List<Person> includeExplicitSubscriptions, boolean useDistinctFlag);

    /** Get page of related subscriptions. */
    SubscriptionsPage getPageOfRelatedSubscriptions(SubscriptionDomain eventDomain, HashMap<String, List<String>> eventCommodity, PaginationSettings paginationSettings);

    /** Reposess events. */
    void reposessEvents(Node currentNode, Node replacementNode);

    /** Get events by node. */
    List<Event> getEventsByNode(Node node);

    /** Get incidents by node. */
    List<String> getIncidentsByNode(Node currentNode);

    /** Get inactive continuations by node. */
    List<String> getInactiveContinuationsByNode(long nodeId, int maxResults);

    /** Get messaging event domains by org. */
    List<EventDomain> getMessagingEventDomainsByOrg(Organization org);

    /** Get event domain. */
    EventDomain getEventDomain(long eventDomainId);

    /** Adopt orphaned events. */
    void adoptOrphanedEvents(long defaultNodeId, long timeout);

    /** Get related subscriptions. */
    List<Subscription> getRelatedSubscriptions(Event event);

    /** Add active continuation. */
    void addActiveContinuation(String incidentId, long nodeId);

    /** Remove active continuation. */
    void removeActiveContinuation(String incidentId, long nodeId);

    /** Remove all active continuations. */
    void removeAllActiveContinuations(long nodeId);

    /** Get event owner. */
    Long getEventOwner(long eventId);

    /** Get event id by person notification id. */
    long getEventIdByPersonNotificationId(long personNotificationId);

    /** Get event status. */
    EventStatus getEventStatus(long eventId);

    /** Get event with active conferences by message panel id. */
    List<Event> getEventWithActiveConferencesByMessagePanelId(long messagePanelId);

    /** Get attachment directories. */
    List<String> getAttachmentDirectories(Timestamp deleteDate, boolean active);

    /** Get archive only entity names. */
    java.util.Map<String, String> getArchiveOnlyEntityNames();

    /** Get runtime only entity names. */
    java.util.Map<String, String> getRuntimeOnlyEntityNames();

    /** Get page of events by recipient and criteria. */
    EventsPage getPageOfEventsByRecipientAndCriteria(long recipientId, List<SearchCriterion> searchCriteria, String sortBy, boolean ascending, int currentPageNumber, int pageSize, List<Object> eventCommodityValues, long organizationId, Map<String, String> entityNames);
}
