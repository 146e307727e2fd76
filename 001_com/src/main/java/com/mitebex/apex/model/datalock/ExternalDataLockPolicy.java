package com.mitebex.apex.model.datalock;

import com.mitebex.apex.model.location.Organization;

import java.io.Serializable;

/** Whether a described lock is on for an organization, with its limitation and override permission. */
public class ExternalDataLockPolicy implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Organization organization;
    private String name;
    private String limitation;
    private long overridePermission;
    private boolean locked;

    /** Creates an empty policy. */
    public ExternalDataLockPolicy()
    {
    }

    /**
     * Creates the policy of a described lock: on if the lock is persisted (its values then win),
     * off with the description's values otherwise.
     */
    public ExternalDataLockPolicy(Organization organization, ExternalDataLock persistedLock,
        ExternalDataLockDescription description)
    {
        this.organization = organization;
        this.name = description.getName();
        this.locked = persistedLock != null;
        if (persistedLock != null)
        {
            this.limitation = persistedLock.getLimitation();
            this.overridePermission = persistedLock.getOverridePermission() == null
                ? description.getDefaultOverridePermission() : persistedLock.getOverridePermission().longValue();
        }
        else
        {
            this.limitation = description.getLimitation();
            this.overridePermission = description.getDefaultOverridePermission();
        }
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

    public long getOverridePermission()
    {
        return overridePermission;
    }

    public void setOverridePermission(long overridePermission)
    {
        this.overridePermission = overridePermission;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }
}
