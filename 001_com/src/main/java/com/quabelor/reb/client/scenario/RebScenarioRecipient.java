package com.quabelor.reb.client.scenario;

import java.io.Serializable;

/** A recipient of a scenario. */
public class RebScenarioRecipient implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long recipientId;

    /** Creates an empty recipient. */
    public RebScenarioRecipient() {
    }

    /** Creates the recipient with the given recipient id. */
    public RebScenarioRecipient(long recipientId) {
        this.recipientId = recipientId;
    }

    /** Returns the id. */
    public long getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(long id) {
        this.id = id;
    }

    /** Returns the recipient id. */
    public long getRecipientId() {
        return recipientId;
    }

    /** Sets the recipient id. */
    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }
}
