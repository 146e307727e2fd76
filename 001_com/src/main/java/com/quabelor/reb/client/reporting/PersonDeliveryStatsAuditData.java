package com.quabelor.reb.client.reporting;

/** A row of the person delivery statistics: a status and how many persons have it (columns in that order). */
public class PersonDeliveryStatsAuditData extends AuditRow {

    private static final long serialVersionUID = 1L;

    /** Reads the row. */
    public PersonDeliveryStatsAuditData(Object[] row) {
        super(row);
    }

    /** Returns the status. */
    public String getStatus() {
        return text(0);
    }

    /** Returns the number of persons. */
    public Long getCount() {
        return number(1);
    }
}
