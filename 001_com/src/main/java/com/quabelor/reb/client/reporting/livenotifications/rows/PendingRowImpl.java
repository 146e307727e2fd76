package com.quabelor.reb.client.reporting.livenotifications.rows;

/** A pending notification. */
public class PendingRowImpl extends AbstractRowImpl {

    private static final long serialVersionUID = 1L;

    private Long pendingSeconds;

    /** Returns the number of seconds the notification has been pending. */
    public Long getPendingSeconds() {
        return pendingSeconds;
    }

    /** Sets the number of seconds the notification has been pending. */
    public void setPendingSeconds(Long pendingSeconds) {
        this.pendingSeconds = pendingSeconds;
    }
}
