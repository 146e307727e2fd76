package com.mitebex.apex.model.agent.integration;

/** The states of a service that an integration agent offers. */
public enum IntegrationServiceStatus
{
    ACTIVE, INACTIVE
}
