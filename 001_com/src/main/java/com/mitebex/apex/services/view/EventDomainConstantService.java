package com.mitebex.apex.services.view;

import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.EventDomainConstant;

import java.util.List;

/**
 * Manages the constants of event domains.
 */
public interface EventDomainConstantService {

    /** Creates a new, unsaved constant. */
    EventDomainConstant createEventDomainConstant();

    /** Returns the constants of the event domain. */
    List<EventDomainConstant> getEventDomainConstantsByEventDomain(EventDomain eventDomain);

    /** Saves (or updates) the constant. */
    void saveOrUpdateEventDomainConstant(EventDomainConstant constant);

    /** Returns the constant of that name of the event domain of that id, or null. */
    EventDomainConstant getEventDomainConstant(String name, long eventDomainId);
}
