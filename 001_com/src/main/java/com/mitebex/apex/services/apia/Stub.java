package com.mitebex.apex.services.apia;

import com.mitebex.apex.model.agent.integration.IntegrationAgentService;

/**
 * One call of an integration service, made through the binding of one agent.
 * @param <T> the result type of the call
 */
public interface Stub<T> {

    /** Calls the service through the agent's binding. */
    T call(IntegrationAgentService agentService) throws Exception;
}
