package com.mitebex.apex.dao;

import com.mitebex.apex.model.agent.integration.IntegrationAgent;
import com.mitebex.apex.model.agent.integration.IntegrationAgentAccessControl;
import java.util.Collection;
import java.util.List;

/** Data access operations, implemented by IntegrationAgentDAOImpl. */
public interface IntegrationAgentDAO
{
    /** Get. */
    IntegrationAgent get(long id);

    /** Get. */
    IntegrationAgent get(String id);

    /** Get all for company. */
    List<IntegrationAgent> getAllForCompany(String company);

    /** Get all. */
    List<IntegrationAgent> getAll();

    /** Get all ids. */
    List<String> getAllIds();

    /** Update registration. */
    void updateRegistration(String iid, String serverName);

    /** Delete all. */
    void deleteAll(Collection<Long> ids);

    /** Delete all. */
    void deleteAll();

    /** Get integration agent acss ctrl. */
    IntegrationAgentAccessControl getIntegrationAgentAcssCtrl(long ID);

    /** Get integration agent acss ctrl. */
    IntegrationAgentAccessControl getIntegrationAgentAcssCtrl();

    /** Save or update integration agent acss ctrl. */
    void saveOrUpdateIntegrationAgentAcssCtrl(IntegrationAgentAccessControl newObject);

    /** Get number integration agents. */
    int getNumberIntegrationAgents();
}
