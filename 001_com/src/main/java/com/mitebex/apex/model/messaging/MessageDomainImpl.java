package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.NamedOrganizationObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Persistent implementation of {@link MessageDomain}.
 */
public class MessageDomainImpl extends NamedOrganizationObject implements MessageDomain {

    private static final long serialVersionUID = 1L;

    private String description;
    private EventDomain eventDomain;
    private boolean isDeleted;
    private Collection<MessageDomainPredicate> predicates;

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
