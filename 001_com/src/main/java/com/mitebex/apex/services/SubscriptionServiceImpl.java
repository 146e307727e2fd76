package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.SubscriptionDAO;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.EventDomainImpl;
import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.services.view.OrganizationService;
import com.mitebex.apex.services.view.SubscriptionService;

import java.util.Collection;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Subscription service: event domains and subscriptions through the subscription DAO; new event domains
 * are saved by class on the session factory.
 */
public class SubscriptionServiceImpl extends AlarmPointObject implements SubscriptionService {

    private SubscriptionDAO subscriptionDAO;
    private OrganizationService organizationService;
    private HibernateTemplate hibernateTemplate;

    /** Sets the subscription DAO. */
    public void setSubscriptionDAO(SubscriptionDAO subscriptionDAO) {
        this.subscriptionDAO = subscriptionDAO;
    }

    /** Sets the organization service (organizations by name). */
    public void setOrganizationService(OrganizationService organizationService) {
        this.organizationService = organizationService;
    }

    /** Sets the session factory on which new event domains are saved. */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    /** {@inheritDoc} */
    public EventDomain createEventDomain(String name, Organization organization, boolean save) {
        EventDomainImpl eventDomain = new EventDomainImpl();
        eventDomain.setName(name);
        eventDomain.setOrganization(organization);
        if (save) {
            hibernateTemplate.save(eventDomain);
        }
        return eventDomain;
    }

    /** {@inheritDoc} */
    public EventDomain getEventDomainByName(String name, Person person) {
        return subscriptionDAO.getEventDomainByName(name, person.getOrganization().getId());
    }

    /** {@inheritDoc} */
    public EventDomain getEventDomainByName(String name, String organizationName) {
        return subscriptionDAO.getEventDomainByName(name, organizationService.getOrgIdByName(organizationName));
    }

    /** {@inheritDoc} */
    public EventDomain getEventDomainByName(String name, long organizationId) {
        return subscriptionDAO.getEventDomainByName(name, organizationId);
    }

    /** {@inheritDoc} */
    public int getSystemActiveSubscriptionDomainCount(Organization organization) {
        return subscriptionDAO.getSystemActiveSubscriptionDomainCount(organization);
    }

    /** {@inheritDoc} */
    public Collection<?> getSubscriptionsForRecipient(GroupableRecipient recipient) {
        return subscriptionDAO.getSubscriptionsForRecipient(recipient);
    }
}
