package com.quabelor.reb.client.reporting.eventreportcard;

import com.quabelor.reb.client.reporting.AuditRow;

import java.util.Date;

/** Delivery details of an event. Columns in query order: form name, engine name, time, recipient count, device count. */
public class EventDeliveryDetailsAuditData extends AuditRow {

    private static final long serialVersionUID = 1L;

    /** Reads the row. */
    public EventDeliveryDetailsAuditData(Object[] row) {
        super(row);
    }

    /** Returns the form name. */
    public String getFormName() {
        return text(0);
    }

    /** Returns the engine name. */
    public String getEngineName() {
        return text(1);
    }

    /** Returns the time. */
    public Date getTime() {
        return date(2);
    }

    /** Returns the number of recipients. */
    public Long getRecipientCount() {
        return number(3);
    }

    /** Returns the number of devices. */
    public Long getDeviceCount() {
        return number(4);
    }
}
