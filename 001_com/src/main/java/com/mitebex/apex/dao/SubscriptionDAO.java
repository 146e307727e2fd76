package com.mitebex.apex.dao;

import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Subscription;
import com.mitebex.apex.model.SubscriptionDomain;
import com.mitebex.apex.model.location.Organization;
import java.util.Collection;

/** Data access operations, implemented by SubscriptionDAOImpl. */
public interface SubscriptionDAO
{
    /** Get event domain. */
    EventDomain getEventDomain(String eventDomainId);

    /** Get event domains. */
    Collection<EventDomain> getEventDomains(Collection<String> eventDomainIds);

    /** Get event domain. */
    EventDomain getEventDomain(long eventDomainId);

    /** Get event domain by name. */
    EventDomain getEventDomainByName(String name, long organizationId);

    /** Remove recipient from subscriptions. */
    void removeRecipientFromSubscriptions(GroupableRecipient recipient);

    /** Get subscriptions for recipient. */
    Collection<Subscription> getSubscriptionsForRecipient(GroupableRecipient recipient);

    /** Get system active subscription domain count. */
    int getSystemActiveSubscriptionDomainCount(Organization organization);

    /** Check if event domain name in use. */
    boolean checkIfEventDomainNameInUse(Long eventDomainId, String eventDomainName, Long orgId);

    /** Check if event domain name exist. */
    boolean checkIfEventDomainNameExist(String eventDomainName, long organizationId);

    /** Get all self managed subscription domains. */
    Collection<SubscriptionDomain> getAllSelfManagedSubscriptionDomains(Long orgId);

    /** Get all managed subscription domains. */
    Collection<SubscriptionDomain> getAllManagedSubscriptionDomains(Long orgId);

    /** Get all subscription domains. */
    Collection<SubscriptionDomain> getAllSubscriptionDomains(Long orgId);

    /** Count active messages in domain. */
    Long countActiveMessagesInDomain(Long eventDomainId);

    /** Get system active subscription domain count. */
    int getSystemActiveSubscriptionDomainCount();

    /** Get system user event domain count. */
    int getSystemUserEventDomainCount();
}
