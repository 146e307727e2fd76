package com.mitebex.apex.model;

/**
 * How a team chooses whom to notify first.
 */
public enum TeamType {

    /** Always in member order. */
    BASIC,
    /** The order rotates at set times. */
    TIME_BASED_ROUND_ROBIN,
    /** The order rotates with the coverage. */
    COVERAGE_BASED_ROTATION
}
