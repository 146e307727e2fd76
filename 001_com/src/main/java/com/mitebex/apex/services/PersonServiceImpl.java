package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.PersonDAO;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.services.view.PersonService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Person service: people through the person DAO, and the counts of active and mobile users; the person
 * value classes log under its name.
 */
public class PersonServiceImpl extends AlarmPointObject implements PersonService {

    private static final String QUERY_TARGET_NAMES_BY_SITE_IDS =
            "select p.targetName from PersonImpl p where p.isDeleted = false and p.currentSite.id in (:siteIds)";
    private static final String QUERY_COUNT_ACTIVE_IN_ORG =
            "select count(p) from PersonImpl p where p.isDeleted = false and p.active = true and p.organization.id = ?";
    private static final String QUERY_COUNT_ACTIVE =
            "select count(p) from PersonImpl p where p.isDeleted = false and p.active = true";
    private static final String QUERY_COUNT_MOBILE_IN_ORG =
            "select count(p) from PersonImpl p where p.isDeleted = false and p.hasMobileAccess = true"
            + " and p.organization.id = ?";
    private static final String QUERY_COUNT_MOBILE_IN_ORG_EXCEPT =
            QUERY_COUNT_MOBILE_IN_ORG + " and p.id <> ?";

    private PersonDAO personDAO;
    private HibernateTemplate hibernateTemplate;

    /** Sets the person DAO. */
    public void setPersonDAO(PersonDAO personDAO) {
        this.personDAO = personDAO;
    }

    /** Sets the session factory on which people are counted. */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    /** {@inheritDoc} */
    public Person getPerson(long id) {
        return personDAO.getPerson(id);
    }

    /** {@inheritDoc} */
    public Person getPersonByTargetNameInOrg(String targetName, long organizationId) {
        return personDAO.getPersonByTargetNameInOrg(targetName, organizationId);
    }

    /** {@inheritDoc} */
    public Collection<Device> getDevicesIOwn(Person person) {
        return new ArrayList<Device>(person.getOwnedDevices());
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    public List<String> getPersonTargetNamesBySiteIds(List<?> sites) {
        if (sites == null || sites.isEmpty()) {
            return new ArrayList<String>();
        }
        return hibernateTemplate.findByNamedParam(QUERY_TARGET_NAMES_BY_SITE_IDS, "siteIds", sites);
    }

    /** {@inheritDoc} */
    public int getActivePersonCountByOrg(Organization organization) {
        return count(QUERY_COUNT_ACTIVE_IN_ORG, Long.valueOf(organization.getId()));
    }

    /** {@inheritDoc} */
    public int getSystemActivePersonCount() {
        return count(QUERY_COUNT_ACTIVE);
    }

    /** {@inheritDoc} */
    public int getNumberOfMobileGatewayUsersByOrg(Organization organization) {
        return count(QUERY_COUNT_MOBILE_IN_ORG, Long.valueOf(organization.getId()));
    }

    /** {@inheritDoc} */
    public int getNumberOfMobileGatewayUsersExcluseUserByOrg(long personId, Organization organization) {
        return count(QUERY_COUNT_MOBILE_IN_ORG_EXCEPT, Long.valueOf(organization.getId()), Long.valueOf(personId));
    }

    /** Not available: nothing in 001_com tells where the merged account setting is kept. */
    public boolean isMergedAccount() {
        throw new UnsupportedOperationException("the merged account setting is not available");
    }

    private int count(String query, Object... values) {
        return ((Number) hibernateTemplate.find(query, values).get(0)).intValue();
    }
}
