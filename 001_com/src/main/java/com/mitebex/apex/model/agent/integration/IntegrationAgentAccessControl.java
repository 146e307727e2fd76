package com.mitebex.apex.model.agent.integration;

import com.mitebex.apex.model.AlarmPointModelObject;

/** Which integration agents may connect: whether agents must be known in advance and may register themselves. */
public class IntegrationAgentAccessControl extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private boolean allowUnknownAgents = true;

    private boolean allowSelfRegistration = true;

    public boolean isAllowUnknownAgents()
    {
        return allowUnknownAgents;
    }

    public void setAllowUnknownAgents(boolean allowUnknownAgents)
    {
        this.allowUnknownAgents = allowUnknownAgents;
    }

    public boolean isAllowSelfRegistration()
    {
        return allowSelfRegistration;
    }

    public void setAllowSelfRegistration(boolean allowSelfRegistration)
    {
        this.allowSelfRegistration = allowSelfRegistration;
    }
}
