package com.mitebex.apex.model.agent.integration;

/** The states of an integration agent. */
public enum IntegrationAgentStatus
{
    ACTIVE, INACTIVE
}
