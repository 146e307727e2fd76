package com.mitebex.apex.services.apia;

/**
 * Calls integration services through the agents that offer them.
 */
public interface IntegrationServiceCallService {

    /** Calls service. */
    <T> T callService(String clientID, String company, String domain, String name, Stub<T> stub) throws Exception;
}
