package com.quabelor.reb.client.reporting.eventreportcard;

import com.quabelor.reb.client.reporting.AuditRow;

/** Number of devices of one name that an event reached. Columns: device name, count. */
public class DeviceTotalAuditData extends AuditRow {

    private static final long serialVersionUID = 1L;

    /** Reads the row. */
    public DeviceTotalAuditData(Object[] row) {
        super(row);
    }

    /** Returns the device name. */
    public String getDeviceName() {
        return text(0);
    }

    /** Returns the count. */
    public Long getCount() {
        return number(1);
    }
}
