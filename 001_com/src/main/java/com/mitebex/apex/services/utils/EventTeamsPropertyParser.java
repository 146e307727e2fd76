package com.mitebex.apex.services.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the event teams property of an event: a list of site names separated by commas or semicolons.
 */
public final class EventTeamsPropertyParser {

    private EventTeamsPropertyParser() {
    }

    /** Returns the site names of the property, trimmed, without empty names or repeats, in order. */
    public static List<String> parseSites(String eventTeams) {
        List<String> sites = new ArrayList<String>();
        if (eventTeams == null) {
            return sites;
        }
        for (String part : eventTeams.split("[,;]")) {
            String site = part.trim();
            if (site.length() > 0 && !sites.contains(site)) {
                sites.add(site);
            }
        }
        return sites;
    }
}
