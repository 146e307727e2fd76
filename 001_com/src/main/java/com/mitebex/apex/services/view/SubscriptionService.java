package com.mitebex.apex.services.view;

import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;

import java.util.Collection;

/**
 * Manages event domains and subscriptions.
 */
public interface SubscriptionService {

    /** Creates an event domain of the organization. */
    EventDomain createEventDomain(String name, Organization organization, boolean save);

    /** Returns the event domain of that name in the person's organization. */
    EventDomain getEventDomainByName(String name, Person person);

    /** Returns the event domain of that name in the named organization. */
    EventDomain getEventDomainByName(String name, String organizationName);

    /** Returns the event domain of that name in the organization of that id. */
    EventDomain getEventDomainByName(String name, long organizationId);

    /** Returns the number of active subscription domains of the organization. */
    int getSystemActiveSubscriptionDomainCount(Organization organization);

    /** Returns the subscriptions the recipient is subscribed to. */
    Collection<?> getSubscriptionsForRecipient(GroupableRecipient recipient);
}
