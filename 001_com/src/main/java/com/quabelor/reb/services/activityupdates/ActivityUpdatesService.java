package com.quabelor.reb.services.activityupdates;

/** Publishes activity updates about sent messages. */
public interface ActivityUpdatesService {
}
