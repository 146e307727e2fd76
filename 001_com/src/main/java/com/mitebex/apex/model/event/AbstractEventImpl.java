package com.mitebex.apex.model.event;

import com.mitebex.apex.component.communication.CommodityField;
import com.mitebex.apex.component.communication.EventCommodity;
import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;

import java.util.Date;
import java.util.Iterator;

/** What events and event templates share: domain, status, sender, creation date and the data commodity. */
public abstract class AbstractEventImpl extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    /** Commodity key of the company name. */
    protected static final String COMPANY_KEY = "company";

    /** The data (tokens) of the event. */
    protected EventCommodity eventCommodity;

    private EventStatus status;
    private Date creationDate;
    private EventDomain domain;
    private String domainName;
    private String sender;
    private Long enhancedMessageId;
    private ScriptPackageVersion scriptPackageVersion;

    public EventStatus getStatus()
    {
        return status;
    }

    public void setStatus(EventStatus status)
    {
        this.status = status;
    }

    public Date getCreationDate()
    {
        return creationDate;
    }

    public void setCreationDate(Date creationDate)
    {
        this.creationDate = creationDate;
    }

    public EventDomain getDomain()
    {
        return domain;
    }

    public void setDomain(EventDomain domain)
    {
        this.domain = domain;
    }

    /** @return the domain name set, else the name of the domain */
    public String getDomainName()
    {
        if (domainName == null && domain != null)
        {
            return domain.getName();
        }
        return domainName;
    }

    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

    public String getSender()
    {
        return sender;
    }

    public void setSender(String sender)
    {
        this.sender = sender;
    }

    public Long getEnhancedMessageId()
    {
        return enhancedMessageId;
    }

    public void setEnhancedMessageId(Long enhancedMessageId)
    {
        this.enhancedMessageId = enhancedMessageId;
    }

    public ScriptPackageVersion getScriptPackageVersion()
    {
        return scriptPackageVersion;
    }

    public void setScriptPackageVersion(ScriptPackageVersion scriptPackageVersion)
    {
        this.scriptPackageVersion = scriptPackageVersion;
    }

    public EventCommodity getEventCommodity()
    {
        if (eventCommodity == null)
        {
            eventCommodity = new EventCommodity();
        }
        return eventCommodity;
    }

    public void setEventCommodity(EventCommodity eventCommodity)
    {
        this.eventCommodity = eventCommodity;
    }

    /** @return the text value of a variable (token) of the event, or null */
    public String getVariable(String name)
    {
        if (eventCommodity == null)
        {
            return null;
        }
        return getEventCommodity().getStringValue(name);
    }

    /** @return the variables (tokens) of the event, or null if it has none */
    public Iterator<CommodityField> getVariables()
    {
        if (eventCommodity == null)
        {
            return null;
        }
        return eventCommodity.getVariables();
    }

    /** @return true if the event has ended */
    public boolean isTerminated()
    {
        return status != null && status.isTerminated();
    }

    /**
     * Checks that the event may still be worked on.
     *
     * @throws IllegalStateException if the event has no status or has been purged
     */
    protected void ensureValid()
    {
        if (status == null || status == EventStatus.PURGED)
        {
            throw new IllegalStateException("event " + getId() + " is " + status);
        }
    }
}
