package com.mitebex.apex.model;

/**
 * The state of a node, site or process.
 */
public enum Status {

    ACTIVE,
    INACTIVE,
    PROCESS,
    SUCCESS,
    WARNING,
    ERROR
}
