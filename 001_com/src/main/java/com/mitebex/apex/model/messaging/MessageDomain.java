package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.location.Organization;

import java.util.Collection;

/**
 * A message domain: a named set of scenarios with their predicates, inside an event domain.
 */
public interface MessageDomain {

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the description. */
    String getDescription();

    /** Sets the description. */
    void setDescription(String description);

    /** Returns the event domain. */
    EventDomain getEventDomain();

    /** Sets the event domain. */
    void setEventDomain(EventDomain eventDomain);

    /** Returns the organization. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);

    /** Returns the is deleted. */
    boolean getIsDeleted();

    /** Sets the is deleted. */
    void setIsDeleted(boolean isDeleted);

    /** Returns the predicates. */
    Collection<MessageDomainPredicate> getPredicates();

    /** Sets the predicates. */
    void setPredicates(Collection<MessageDomainPredicate> predicates);

    /** Returns the database id. */
    long getId();
}
