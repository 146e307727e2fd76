package com.mitebex.apex.component.node.manager;

/**
 * The run state of a node or node component.
 */
public enum ActivityStatus {
    STARTED,
    STOPPED,
    FAILED
}
