package com.mitebex.apex.model.datalock;

import java.io.Serializable;

/** Describes a lock that can be put on one kind of object: its name, what it limits and the override permission. */
public class ExternalDataLockDescription implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String objectType;
    private String limitation;
    private long defaultOverridePermission;

    /** Creates an empty description. */
    public ExternalDataLockDescription()
    {
    }

    /** Creates a description. */
    public ExternalDataLockDescription(String name, String objectType, String limitation,
        long defaultOverridePermission)
    {
        this.name = name;
        this.objectType = objectType;
        this.limitation = limitation;
        this.defaultOverridePermission = defaultOverridePermission;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getObjectType()
    {
        return objectType;
    }

    public void setObjectType(String objectType)
    {
        this.objectType = objectType;
    }

    public String getLimitation()
    {
        return limitation;
    }

    public void setLimitation(String limitation)
    {
        this.limitation = limitation;
    }

    public long getDefaultOverridePermission()
    {
        return defaultOverridePermission;
    }

    public void setDefaultOverridePermission(long defaultOverridePermission)
    {
        this.defaultOverridePermission = defaultOverridePermission;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ExternalDataLockDescription && name != null
            && name.equals(((ExternalDataLockDescription) o).name);
    }

    @Override
    public int hashCode()
    {
        return name == null ? 0 : name.hashCode();
    }
}
