package com.mitebex.apex.model.datalock;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.location.Organization;

import java.util.List;

/** A lock on data of an organization that an outside system owns. */
public class ExternalDataLockImpl extends AlarmPointModelObject implements ExternalDataLock
{
    private static final long serialVersionUID = 1L;

    private Organization organization;
    private String name;
    private String limitation;
    private Long overridePermission;

    /** Creates an empty lock. */
    public ExternalDataLockImpl()
    {
    }

    /** Creates a lock. */
    public ExternalDataLockImpl(Organization organization, String name, String limitation, long overridePermission)
    {
        this.organization = organization;
        this.name = name;
        this.limitation = limitation;
        this.overridePermission = Long.valueOf(overridePermission);
    }

    public Organization getOrganization()
    {
        return organization;
    }

    public void setOrganization(Organization organization)
    {
        this.organization = organization;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLimitation()
    {
        return limitation;
    }

    public void setLimitation(String limitation)
    {
        this.limitation = limitation;
    }

    public Long getOverridePermission()
    {
        return overridePermission;
    }

    public void setOverridePermission(Long overridePermission)
    {
        this.overridePermission = overridePermission;
    }

    @Override
    public List<Object> registerMyEquates()
    {
        return createEquatesList(organization, name);
    }
}
