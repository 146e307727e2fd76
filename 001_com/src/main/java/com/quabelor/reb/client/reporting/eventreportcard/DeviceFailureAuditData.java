package com.quabelor.reb.client.reporting.eventreportcard;

import com.quabelor.reb.client.reporting.AuditRow;

/** Number of failures of devices of one name for an event. Columns: device name, failure reason, count. */
public class DeviceFailureAuditData extends AuditRow {

    private static final long serialVersionUID = 1L;

    /** Reads the row. */
    public DeviceFailureAuditData(Object[] row) {
        super(row);
    }

    /** Returns the device name. */
    public String getDeviceName() {
        return text(0);
    }

    /** Returns the failure reason. */
    public String getReason() {
        return text(1);
    }

    /** Returns the count. */
    public Long getCount() {
        return number(2);
    }
}
