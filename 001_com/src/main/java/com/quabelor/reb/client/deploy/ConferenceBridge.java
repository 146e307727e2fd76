package com.quabelor.reb.client.deploy;

import java.io.Serializable;

/** The conference bridge chosen for a message: its id, or none. */
public class ConferenceBridge implements Serializable {

    private static final long serialVersionUID = 1L;

    private String conferenceId;

    /** Creates an empty bridge. */
    public ConferenceBridge() {
    }

    /** Creates a bridge with the given conference id. */
    public ConferenceBridge(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    /** Returns the conference id, or null. */
    public String getConferenceId() {
        return conferenceId;
    }

    /** Sets the conference id. */
    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }
}
