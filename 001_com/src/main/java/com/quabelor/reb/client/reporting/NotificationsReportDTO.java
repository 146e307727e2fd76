package com.quabelor.reb.client.reporting;

/** Shared definitions of the notification reports. */
public final class NotificationsReportDTO {

    /** The notification statuses a report can show, with the status stored in the database. */
    public enum ReportType {
        ALL(null),
        PENDING("PENDING"),
        DELIVERED("DELIVERED"),
        RESPONDED("RESPONDED"),
        FAILED("FAILED");

        private final String dbStatus;

        ReportType(String dbStatus) {
            this.dbStatus = dbStatus;
        }

        /** Returns the status stored in the database, or null for ALL. */
        public String getDBStatus() {
            return dbStatus;
        }
    }

    private NotificationsReportDTO() {
    }
}
