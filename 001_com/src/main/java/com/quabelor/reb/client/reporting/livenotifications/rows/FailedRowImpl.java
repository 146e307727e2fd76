package com.quabelor.reb.client.reporting.livenotifications.rows;

/** A failed notification. */
public class FailedRowImpl extends AbstractRowImpl {

    private static final long serialVersionUID = 1L;

    private String reason;

    /** Returns the failure reason. */
    public String getReason() {
        return reason;
    }

    /** Sets the failure reason. */
    public void setReason(String reason) {
        this.reason = reason;
    }
}
