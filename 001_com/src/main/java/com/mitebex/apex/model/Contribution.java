package com.mitebex.apex.model;

/**
 * How a response contributes to the outcome of a notification.
 */
public enum Contribution {

    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
