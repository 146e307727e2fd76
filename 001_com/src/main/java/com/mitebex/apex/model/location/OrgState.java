package com.mitebex.apex.model.location;

/**
 * The states of an organization, which decide who may log in.
 */
public enum OrgState {

    ACTIVE,
    TEST,
    ASSIGNED,
    MAINTENANCE,
    TERMINATED
}
