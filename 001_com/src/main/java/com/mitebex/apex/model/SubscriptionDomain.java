package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;

import java.util.Collection;
import java.util.Set;

/**
 * A domain that recipients can subscribe to: an event domain and the properties subscriptions filter on.
 */
public interface SubscriptionDomain extends DurableModelObject {

    /** Returns the database id. */
    long getId();

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the event domain. */
    EventDomain getEventDomain();

    /** Sets the event domain. */
    void setEventDomain(EventDomain eventDomain);

    /** Returns the organization of the event domain. */
    Organization getOrganization();

    /** Returns the properties subscriptions filter on. */
    Collection<Predicate> getPredicates();

    /** Returns the subscriptions. */
    Set<Subscription> getSubscriptions();
}
