package com.mitebex.apex.model.location;

/**
 * Whether a node is deployed.
 */
public enum DeploymentStatus {

    NOT_DEPLOYED,
    DEPLOYED
}
