package com.quabelor.reb.client.reporting.livenotifications.rows;

/** A responded notification. */
public class RespondedRowImpl extends AbstractRowImpl {

    private static final long serialVersionUID = 1L;

    private String response;

    /** Returns the response. */
    public String getResponse() {
        return response;
    }

    /** Sets the response. */
    public void setResponse(String response) {
        this.response = response;
    }
}
