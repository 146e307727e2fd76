package com.mitebex.apex.model.time;

import com.mitebex.apex.model.location.Site;

/** A holiday of a site. */
public class SiteHoliday extends Holiday
{
    private static final long serialVersionUID = 1L;

    private Site site;

    public Site getSite()
    {
        return site;
    }

    public void setSite(Site site)
    {
        this.site = site;
    }
}
