package com.mitebex.apex.model.location;

/**
 * Whether a site is in use.
 */
public enum SiteStatus {

    ACTIVE,
    INACTIVE
}
