package com.mitebex.apex.dao.nosql.esclient;

/** Tells that a request to an Elasticsearch host failed with an I/O error. */
public class ESConnectionFailureEvent {

    private final String hostUrl;

    /** Creates the event for the host that could not be reached. */
    public ESConnectionFailureEvent(String hostUrl) {
        this.hostUrl = hostUrl;
    }
}
