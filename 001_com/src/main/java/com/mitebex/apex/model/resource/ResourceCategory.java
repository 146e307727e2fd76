package com.mitebex.apex.model.resource;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.Date;
import java.util.List;

/** A category of resources. */
public class ResourceCategory extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private Date lastUpdated;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** @return the name of the {@link ResourceCategoryType} */
    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public List<Object> registerMyEquates()
    {
        return createEquatesList(getType());
    }
}
