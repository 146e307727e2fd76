package com.mitebex.apex.dao;

import com.mitebex.apex.model.location.Site;
import java.util.List;

/** Data access operations, implemented by SiteDAOImpl. */
public interface SiteDAO
{
    /** Get site. */
    Site getSite(long id);

    /** Get sites by names. */
    List<Long> getSitesByNames(long organizationID, List<String> siteNames);

    /** Save or update. */
    void saveOrUpdate(Site newSite);

    /** Check if site name exists. */
    boolean checkIfSiteNameExists(String siteName, Long siteId, Long organizationId);
}
