package com.mitebex.apex.model.agent.integration;

import com.mitebex.apex.model.AlarmPointModelObject;

/** The binding of a service to an agent: where the agent offers it and whether it is active. */
public class IntegrationAgentService extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private IntegrationAgent agent;
    private IntegrationService service;
    private String url;
    private IntegrationServiceStatus status = IntegrationServiceStatus.ACTIVE;

    public IntegrationAgent getAgent()
    {
        return agent;
    }

    public void setAgent(IntegrationAgent agent)
    {
        this.agent = agent;
    }

    public IntegrationService getService()
    {
        return service;
    }

    public void setService(IntegrationService service)
    {
        this.service = service;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public IntegrationServiceStatus getStatus()
    {
        return status;
    }

    public void setStatus(IntegrationServiceStatus status)
    {
        this.status = status;
    }
}
