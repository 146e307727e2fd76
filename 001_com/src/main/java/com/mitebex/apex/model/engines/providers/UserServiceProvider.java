package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.model.AlarmPointAuditableModelObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A user's account with protocol service providers, through which devices are reached. */
public class UserServiceProvider extends AlarmPointAuditableModelObject
{
    private static final long serialVersionUID = 1L;

    private String name;

    private String description;

    private boolean deleted;

    private Set<ProtocolServiceProvider> protocolProviders;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean getIsDeleted()
    {
        return deleted;
    }

    public void setIsDeleted(boolean deleted)
    {
        this.deleted = deleted;
    }

    /** @return the protocol providers this account can send through */
    public Set<ProtocolServiceProvider> getProtocolProviders()
    {
        if (protocolProviders == null)
        {
            protocolProviders = new HashSet<ProtocolServiceProvider>();
        }
        return protocolProviders;
    }

    public void setProtocolProviders(Set<ProtocolServiceProvider> protocolProviders)
    {
        this.protocolProviders = protocolProviders;
    }

    /** @return true if the account has at least one protocol provider */
    public boolean hasProtocolProviders()
    {
        return !getProtocolProviders().isEmpty();
    }

    @Override
    public List<Object> registerMyEquates()
    {
        return createEquatesList(getName());
    }
}
