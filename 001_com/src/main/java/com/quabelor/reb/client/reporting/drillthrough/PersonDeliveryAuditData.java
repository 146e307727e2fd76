package com.quabelor.reb.client.reporting.drillthrough;

import com.quabelor.reb.client.reporting.AuditRow;

import java.util.Date;

/**
 * A row of the person delivery report. Columns in query order: person id, device id, notification id, time,
 * recipient name, device name, status.
 */
public class PersonDeliveryAuditData extends AuditRow {

    private static final long serialVersionUID = 1L;

    /** Reads the row. */
    public PersonDeliveryAuditData(Object[] row) {
        super(row);
    }

    /** Returns the person id. */
    public Long getPersonId() {
        return number(0);
    }

    /** Returns the device id. */
    public Long getDeviceId() {
        return number(1);
    }

    /** Returns the notification id. */
    public Long getNotificationId() {
        return number(2);
    }

    /** Returns the time of the audit event. */
    public Date getTime() {
        return date(3);
    }

    /** Returns the recipient name. */
    public String getRecipientName() {
        return text(4);
    }

    /** Returns the device name. */
    public String getDeviceName() {
        return text(5);
    }

    /** Returns the status. */
    public String getStatus() {
        return text(6);
    }
}
