package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.OrganizationDAO;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.devices.OrgDeviceName;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.location.OrgQuotas;
import com.mitebex.apex.model.location.Organization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/** Hibernate data access for organizations and their device names. */
public class OrganizationDAOImpl extends HibernateDaoSupport implements OrganizationDAO
{
    private static final String QUERY_COMPANY_ID_BY_CONFERENCE_ID =
        "select e.companyId from " + EventImpl.class.getName() + " e where e.conference.id = :conferenceId";

    @Override
    public Organization getOrganizationById(long id)
    {
        return (Organization) getHibernateTemplate().get(Organization.class, Long.valueOf(id));
    }

    @Override
    public Organization getDefaultOrganization()
    {
        return getOrganizationById(Organization.DEFAULT_ORG_ID);
    }

    @Override
    public OrgDeviceName getOrgDeviceNameByName(Organization organization, String name)
    {
        if (organization == null || name == null)
        {
            return null;
        }
        Criteria criteria = getSession().createCriteria(OrgDeviceName.class);
        criteria.add(Restrictions.eq("organization", organization));
        criteria.add(Restrictions.eq("name", name).ignoreCase());
        criteria.setMaxResults(1);
        return (OrgDeviceName) criteria.uniqueResult();
    }

    @Override
    public Long getCompanyIdByConferenceId(long conferenceId)
    {
        Query query = getSession().createQuery(QUERY_COMPANY_ID_BY_CONFERENCE_ID);
        query.setLong("conferenceId", conferenceId);
        query.setMaxResults(1);
        List<?> result = query.list();
        return result.isEmpty() ? null : Long.valueOf(((Number) result.get(0)).longValue());
    }

    /** Returns the device names of the organization whose device type is the given one. */
    @SuppressWarnings("unchecked")
    public List<OrgDeviceName> getOrgDeviceNamesForDeviceType(Organization organization, DeviceType deviceType)
    {
        List<OrgDeviceName> result = new ArrayList<OrgDeviceName>();
        if (organization == null)
        {
            return result;
        }
        Criteria criteria = getSession().createCriteria(OrgDeviceName.class);
        criteria.add(Restrictions.eq("organization", organization));
        for (OrgDeviceName deviceName : (List<OrgDeviceName>) criteria.list())
        {
            if (deviceType == null || deviceType.equals(deviceName.getType()))
            {
                result.add(deviceName);
            }
        }
        return result;
    }

    /** Returns the quotas of every organization, in the natural order of the quotas. */
    @SuppressWarnings("unchecked")
    public List<OrgQuotas> getAllOrgQuotaTotals()
    {
        List<OrgQuotas> totals = new ArrayList<OrgQuotas>();
        for (Organization organization : (List<Organization>) getHibernateTemplate().loadAll(Organization.class))
        {
            totals.add(new OrgQuotas(organization));
        }
        Collections.sort(totals);
        return totals;
    }
}
