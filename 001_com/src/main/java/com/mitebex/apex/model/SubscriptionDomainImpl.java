package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A domain that recipients can subscribe to.
 */
public class SubscriptionDomainImpl extends AlarmPointModelObject implements SubscriptionDomain {

    private static final long serialVersionUID = 1L;

    private String name;
    private EventDomain eventDomain;
    private Set<Predicate> predicates;
    private Set<Subscription> subscriptions;
    private boolean deleted;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public EventDomain getEventDomain() {
        return eventDomain;
    }

    @Override
    public void setEventDomain(EventDomain eventDomain) {
        this.eventDomain = eventDomain;
    }

    @Override
    public Organization getOrganization() {
        return eventDomain == null ? null : eventDomain.getOrganization();
    }

    @Override
    public Collection<Predicate> getPredicates() {
        if (predicates == null) {
            predicates = new HashSet<Predicate>();
        }
        return predicates;
    }

    /** Sets the properties subscriptions filter on. */
    public void setPredicates(Set<Predicate> predicates) {
        this.predicates = predicates;
    }

    @Override
    public Set<Subscription> getSubscriptions() {
        if (subscriptions == null) {
            subscriptions = new HashSet<Subscription>();
        }
        return subscriptions;
    }

    /** Sets the subscriptions. */
    public void setSubscriptions(Set<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Override
    public boolean getIsDeleted() {
        return deleted;
    }

    @Override
    public void setIsDeleted(boolean value) {
        this.deleted = value;
    }

    /** Subscription domains are unique by event domain and name. */
    @Override
    public List<Object> registerMyEquates() {
        return name == null ? null : createEquatesList(eventDomain, name.toLowerCase());
    }
}
