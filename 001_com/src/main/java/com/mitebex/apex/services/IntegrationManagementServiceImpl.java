package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.IntegrationAgentDAO;
import com.mitebex.apex.model.agent.integration.IntegrationAgent;
import com.mitebex.apex.model.agent.integration.IntegrationService;

/**
 * Integration management service: builds an integration service from the integration agents of the
 * company (integration agent DAO) that offer it.
 */
public class IntegrationManagementServiceImpl extends AlarmPointObject implements IntegrationManagementService {

    private IntegrationAgentDAO integrationAgentDAO;

    /** Sets the integration agent DAO. */
    public void setIntegrationAgentDAO(IntegrationAgentDAO integrationAgentDAO) {
        this.integrationAgentDAO = integrationAgentDAO;
    }

    /** {@inheritDoc} */
    public IntegrationService getIntegrationService(String company, String name, String domain) {
        IntegrationService service = null;
        for (IntegrationAgent agent : integrationAgentDAO.getAllForCompany(company)) {
            if (!agent.getAgentIntegrationServices().containsKey(agent.getFullName(domain, name))) {
                continue;
            }
            if (service == null) {
                service = new IntegrationService();
                service.setCompany(company);
                service.setDomain(domain);
                service.setName(name);
            }
            service.getAgents().add(agent);
        }
        return service;
    }
}
