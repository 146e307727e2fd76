package com.mitebex.apex.model.datalock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A named group of lock policies shown and saved together. */
public class ExternalDataGroup implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;

    private List<ExternalDataLockPolicy> locks;

    /** Creates an empty group. */
    public ExternalDataGroup()
    {
        this(null, new ArrayList<ExternalDataLockPolicy>());
    }

    /** Creates a group. */
    public ExternalDataGroup(String name, List<ExternalDataLockPolicy> locks)
    {
        this.name = name;
        this.locks = locks;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<ExternalDataLockPolicy> getLocks()
    {
        return locks;
    }

    public void setLocks(List<ExternalDataLockPolicy> locks)
    {
        this.locks = locks;
    }
}
