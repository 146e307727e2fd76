package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.SiteDAO;
import com.mitebex.apex.services.view.SiteService;

/**
 * Site service: site names through the site DAO.
 */
public class SiteServiceImpl extends AlarmPointObject implements SiteService {

    private SiteDAO siteDAO;

    /** Sets the site DAO. */
    public void setSiteDAO(SiteDAO siteDAO) {
        this.siteDAO = siteDAO;
    }

    /** {@inheritDoc} */
    public boolean checkIfSiteNameExists(String siteName, long siteIdToSkip, long organizationId) {
        return siteDAO.checkIfSiteNameExists(siteName, Long.valueOf(siteIdToSkip), Long.valueOf(organizationId));
    }
}
