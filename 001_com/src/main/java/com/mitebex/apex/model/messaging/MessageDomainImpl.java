package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.location.Organization;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Persistent implementation of {@link MessageDomain}.
 */
public class MessageDomainImpl extends AlarmPointModelObject implements MessageDomain {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private EventDomain eventDomain;
    private Organization organization;
    private boolean isDeleted;
    private Collection<MessageDomainPredicate> predicates;

    /** Returns the name. */
    @Override
    public String getName() {
        return name;
    }

    /** Sets the name. */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the description. */
    @Override
    public String getDescription() {
        return description;
    }

    /** Sets the description. */
    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /** Returns the event domain. */
    @Override
    public EventDomain getEventDomain() {
        return eventDomain;
    }

    /** Sets the event domain. */
    @Override
    public void setEventDomain(EventDomain eventDomain) {
        this.eventDomain = eventDomain;
    }

    /** Returns the organization. */
    @Override
    public Organization getOrganization() {
        return organization;
    }

    /** Sets the organization. */
    @Override
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /** Returns the is deleted. */
    @Override
    public boolean getIsDeleted() {
        return isDeleted;
    }

    /** Sets the is deleted. */
    @Override
    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /** Returns the predicates. */
    @Override
    public Collection<MessageDomainPredicate> getPredicates() {
        if (predicates == null) {
            predicates = new ArrayList<MessageDomainPredicate>();
        }
        return predicates;
    }

    /** Sets the predicates. */
    @Override
    public void setPredicates(Collection<MessageDomainPredicate> predicates) {
        this.predicates = predicates;
    }
}
