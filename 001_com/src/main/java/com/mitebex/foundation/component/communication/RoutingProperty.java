package com.mitebex.foundation.component.communication;

/**
 * Names of the routing properties that messages carry and that subscribers advertise.
 */
public enum RoutingProperty {
    /** Id of the node a subscriber runs on. */
    NODE_ID,
    /** URL of a subscriber's message bus. */
    MESSAGE_BUS_URL,
    /** Destination a message is meant for. */
    TARGET_DESTINATION,
    /** Size of the job a message carries. */
    JOB_SIZE,
    /** Id of the provider that delivers a message. */
    PROVIDER_ID,
    /** Id of the cluster a message belongs to. */
    CLUSTER_ID
}
