package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.OrganizationDAO;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointNotFoundException;
import com.mitebex.apex.model.QuotaType;
import com.mitebex.apex.model.location.OrgQuota;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.services.view.OrganizationService;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Organization service: organizations by id (organization DAO) and by name, their count and the sums of
 * their quotas.
 */
public class OrganizationServiceImpl extends AlarmPointObject implements OrganizationService {

    private static final String QUERY_ORGANIZATION_BY_NAME = "from Organization o where lower(o.name) = lower(?)";
    private static final String QUERY_ORGANIZATIONS = "from Organization";
    private static final String QUERY_COUNT_ORGANIZATIONS = "select count(o) from Organization o";

    private OrganizationDAO organizationDAO;
    private HibernateTemplate hibernateTemplate;
    private String sanLocation;

    /** Sets the organization DAO. */
    public void setOrganizationDAO(OrganizationDAO organizationDAO) {
        this.organizationDAO = organizationDAO;
    }

    /** Sets the session factory on which organizations are looked up by name and counted. */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    /** Sets the location (URL) of the storage area network (a setting). */
    public void setSanLocation(String sanLocation) {
        this.sanLocation = sanLocation;
    }

    /** {@inheritDoc} */
    public Organization getOrganization(long id) {
        return organizationDAO.getOrganizationById(id);
    }

    /** Returns the organization of that name (any case); throws AlarmPointNotFoundException if none. */
    public Organization getOrganizationByName(String name) {
        List<?> organizations = hibernateTemplate.find(QUERY_ORGANIZATION_BY_NAME, name);
        if (organizations.isEmpty()) {
            throw new AlarmPointNotFoundException("no organization is named " + name);
        }
        return (Organization) organizations.get(0);
    }

    /** {@inheritDoc} */
    public long getOrgIdByName(String name) {
        return getOrganizationByName(name).getId();
    }

    /** Returns the organization of that name; throws AlarmPointInvalidArgumentException if it is not active. */
    public Organization validateCompany(String name) {
        Organization organization = getOrganizationByName(name);
        if (!organization.isActive()) {
            throw new AlarmPointInvalidArgumentException("the organization " + name + " is not active");
        }
        return organization;
    }

    /** {@inheritDoc} */
    public int getSystemOrganizationCount() {
        return ((Number) hibernateTemplate.find(QUERY_COUNT_ORGANIZATIONS).get(0)).intValue();
    }

    /** {@inheritDoc} */
    public Integer getTotalUserQuota() {
        return sumQuotas(QuotaType.MAX_USERS);
    }

    /** {@inheritDoc} */
    public Integer getTotalGroupQuota() {
        return sumQuotas(QuotaType.MAX_GROUPS);
    }

    /** {@inheritDoc} */
    public Integer getTotalMobileUserQuota() {
        return sumQuotas(QuotaType.MAX_MOBILE_GATEWAY_USERS);
    }

    /** {@inheritDoc} */
    public String getSANLocation() {
        return sanLocation;
    }

    /** Sums the quotas of that type of the organizations; -1 (unlimited) if any of them is unlimited. */
    private Integer sumQuotas(QuotaType type) {
        int total = 0;
        for (Object each : hibernateTemplate.find(QUERY_ORGANIZATIONS)) {
            OrgQuota quota = ((Organization) each).getQuota(type);
            if (quota == null || quota.getQuotaValue() == null) {
                continue;
            }
            if (quota.isUnlimited()) {
                return Integer.valueOf(OrgQuota.UNLIMITED);
            }
            total += quota.getQuotaValue().intValue();
        }
        return Integer.valueOf(total);
    }
}
