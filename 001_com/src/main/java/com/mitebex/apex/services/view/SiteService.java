package com.mitebex.apex.services.view;

/**
 * Reads sites.
 */
public interface SiteService {

    /** Tells whether another site (not the one of the id to skip) of the organization has that name. */
    boolean checkIfSiteNameExists(String siteName, long siteIdToSkip, long organizationId);
}
