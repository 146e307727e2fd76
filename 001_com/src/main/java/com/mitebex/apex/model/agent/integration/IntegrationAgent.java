package com.mitebex.apex.model.agent.integration;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/** An integration agent: a remote client that registers and offers services of company domains. */
public class IntegrationAgent extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    /** Agents not heard from for longer than this are no longer active. */
    public static final long TIMEOUT_MILLIS = 5 * 60 * 1000L;

    private String externalIdentifier;
    private String name;
    private String company;
    private String serverName;
    private Timestamp lastContact;
    private IntegrationAgentStatus status = IntegrationAgentStatus.INACTIVE;
    private Map<String, IntegrationAgentService> agentIntegrationServices;

    public String getExternalIdentifier()
    {
        return externalIdentifier;
    }

    public void setExternalIdentifier(String externalIdentifier)
    {
        this.externalIdentifier = externalIdentifier;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCompany()
    {
        return company;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public Timestamp getLastContact()
    {
        return lastContact;
    }

    public void setLastContact(Timestamp lastContact)
    {
        this.lastContact = lastContact;
    }

    public IntegrationAgentStatus getStatus()
    {
        return status;
    }

    public void setStatus(IntegrationAgentStatus status)
    {
        this.status = status;
    }

    /**
     * Tells the agent the current time (of the database); if asked, the agent becomes inactive
     * when its last contact is older than the timeout.
     */
    public void setCurrentTimestamp(Timestamp now, boolean updateStatus)
    {
        if (!updateStatus || now == null)
        {
            return;
        }
        boolean alive = lastContact != null && now.getTime() - lastContact.getTime() <= TIMEOUT_MILLIS;
        if (!alive)
        {
            status = IntegrationAgentStatus.INACTIVE;
        }
    }

    /** @return the services of the agent by their full names */
    public Map<String, IntegrationAgentService> getAgentIntegrationServices()
    {
        if (agentIntegrationServices == null)
        {
            agentIntegrationServices = new HashMap<String, IntegrationAgentService>();
        }
        return agentIntegrationServices;
    }

    public void setAgentIntegrationServices(Map<String, IntegrationAgentService> agentIntegrationServices)
    {
        this.agentIntegrationServices = agentIntegrationServices;
    }

    /** @return the key under which the agent holds the service of the domain */
    public String getFullName(String domain, String serviceName)
    {
        return (domain == null ? "" : domain.trim().toLowerCase()) + "/"
            + (serviceName == null ? "" : serviceName.trim().toLowerCase());
    }

    /** Adds a service under its full name. */
    public void addAgentIntegrationService(String domain, String serviceName, IntegrationAgentService service)
    {
        service.setAgent(this);
        getAgentIntegrationServices().put(getFullName(domain, serviceName), service);
    }
}
