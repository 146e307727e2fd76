package com.mitebex.apex.dao.nosql.esclient;

/** The result of an Elasticsearch request: the raw JSON response and the HTTP status. */
public class ESResult {

    private String json;
    private int responseCode;

    /** Returns the raw JSON response body. */
    public String getJson() {
        return json;
    }

    /** Sets the raw JSON response body. */
    public void setJson(String json) {
        this.json = json;
    }

    /** Returns the HTTP status code of the response. */
    public int getResponseCode() {
        return responseCode;
    }

    /** Sets the HTTP status code of the response. */
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /** Tells whether the HTTP status is a 2xx success. */
    public boolean isSucceeded() {
        return responseCode / 100 == 2;
    }
}
