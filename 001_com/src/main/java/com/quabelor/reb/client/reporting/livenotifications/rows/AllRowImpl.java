package com.quabelor.reb.client.reporting.livenotifications.rows;

/** A notification of any status. */
public class AllRowImpl extends AbstractRowImpl {

    private static final long serialVersionUID = 1L;

    private String status;

    /** Returns the status. */
    public String getStatus() {
        return status;
    }

    /** Sets the status. */
    public void setStatus(String status) {
        this.status = status;
    }
}
