package com.mitebex.apex.dao;

import com.mitebex.apex.model.b2c.B2CEvent;
import com.quabelor.reb.client.common.SuggestionResult;
import com.quabelor.reb.client.event.B2CEventAttribute;
import com.quabelor.reb.client.event.EventsFilter;
import com.quabelor.reb.client.reporting.BufferedResults;

/** Data access operations, implemented by B2CEventDAOImpl. */
public interface B2CEventDAO
{
    /** Save event. */
    long saveEvent(B2CEvent event) throws Exception;

    /** Get events. */
    BufferedResults<B2CEvent> getEvents(Long orgId, int batchSize, int bufferSize, B2CEventAttribute sortBy, boolean sortAscending, EventsFilter filter) throws Exception;

    /** Get event. */
    B2CEvent getEvent(long eventId);

    /** Find event property names. */
    SuggestionResult<String> findEventPropertyNames(Long orgId, EventsFilter filter, String search, int maxResults);
}
