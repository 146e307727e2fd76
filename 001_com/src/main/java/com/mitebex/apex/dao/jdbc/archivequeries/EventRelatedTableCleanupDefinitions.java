package com.mitebex.apex.dao.jdbc.archivequeries;

/**
 * The cleanup statements that remove rows of event related tables left behind once their events are archived.
 * Each constant holds one statement; the database management job runs them all in order.
 */
public enum EventRelatedTableCleanupDefinitions {
    ;

    /** Set to stop the archive query builders after their first step; false in normal operation. */
    public static boolean z;

    private final String query;

    EventRelatedTableCleanupDefinitions(String query) {
        this.query = query;
    }

    /** Returns the cleanup statement. */
    public String getQuery() {
        return query;
    }
}
