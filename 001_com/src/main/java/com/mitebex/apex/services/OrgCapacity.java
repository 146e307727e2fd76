package com.mitebex.apex.services;

/**
 * The outcome of a capacity check for an organization.
 */
public enum OrgCapacity {
    AVAILABLE,
    NO_ORG_CAPACITY,
    NO_SYSTEM_CAPACITY
}
