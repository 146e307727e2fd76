package com.quabelor.reb.client.reporting.livenotifications.rows;

import java.util.Date;

/** A delivered notification. */
public class DeliveredRowImpl extends AbstractRowImpl {

    private static final long serialVersionUID = 1L;

    private Date deliveredTime;

    /** Returns the delivery time. */
    public Date getDeliveredTime() {
        return deliveredTime;
    }

    /** Sets the delivery time. */
    public void setDeliveredTime(Date deliveredTime) {
        this.deliveredTime = deliveredTime;
    }
}
