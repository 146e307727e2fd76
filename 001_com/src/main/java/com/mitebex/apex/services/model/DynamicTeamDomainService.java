package com.mitebex.apex.services.model;

/**
 * Manages dynamic team domains.
 */
public interface DynamicTeamDomainService {
}
