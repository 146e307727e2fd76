package com.mitebex.apex.services;

import com.mitebex.apex.model.agent.integration.IntegrationService;

/**
 * Manages the integration services that the integration agents offer.
 */
public interface IntegrationManagementService {

    /** Returns the integration service of the company with that name in the domain, or null. */
    IntegrationService getIntegrationService(String company, String name, String domain);
}
