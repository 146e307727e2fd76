package com.mitebex.apex.model.agent.integration;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.ArrayList;
import java.util.Collection;

/** A service of a company's domain that integration agents provide. */
public class IntegrationService extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private String company;
    private String domain;
    private String name;
    private Collection<IntegrationAgent> agents;

    public String getCompany()
    {
        return company;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** @return the agents that provide this service */
    public Collection<IntegrationAgent> getAgents()
    {
        if (agents == null)
        {
            agents = new ArrayList<IntegrationAgent>();
        }
        return agents;
    }

    public void setAgents(Collection<IntegrationAgent> agents)
    {
        this.agents = agents;
    }
}
