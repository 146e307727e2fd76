package com.mitebex.apex.model.resource;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.List;

/** A set of resource items of one kind (text, or the voice of one language), stored under a datastore path. */
public class ResourceSet extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String datastoreUrl;
    private ResourceCategory category;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** @return the name of the {@link ResourceSetType} */
    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /** @return the language of the recordings of this set, or null */
    public String getVoiceLanguage()
    {
        if (type == null)
        {
            return null;
        }
        return ResourceSetType.valueOf(type).getVoiceLanguage();
    }

    /** @return the datastore path of this set */
    public String getDatastoreUrl()
    {
        return datastoreUrl;
    }

    public void setDatastoreUrl(String datastoreUrl)
    {
        this.datastoreUrl = datastoreUrl;
    }

    public ResourceCategory getCategory()
    {
        return category;
    }

    public void setCategory(ResourceCategory category)
    {
        this.category = category;
    }

    @Override
    public List<Object> registerMyEquates()
    {
        return createEquatesList(getType(), getDatastoreUrl());
    }
}
