package com.mitebex.apex.dao.nosql.esclient.core;

import com.google.gson.JsonObject;
import com.mitebex.apex.dao.nosql.esclient.ESResult;
import com.mitebex.apex.dao.nosql.esclient.JsonUtility;

/** The result of indexing one document. */
public class IndexResult extends ESResult {

    private final String type;
    private final String id;
    private final long version;
    private final String error;

    /** Reads the result from the response object. */
    public IndexResult(JsonObject jsonObject) {
        this.type = JsonUtility.getString(jsonObject, "_type");
        this.id = JsonUtility.getString(jsonObject, "_id");
        this.version = JsonUtility.getLong(jsonObject, "_version", -1);
        this.error = jsonObject.has("error") ? jsonObject.get("error").toString() : null;
    }

    /** Returns the document type. */
    public String getType() {
        return type;
    }

    /** Returns the document id. */
    public String getId() {
        return id;
    }

    /** Returns the document version, or -1. */
    public long getVersion() {
        return version;
    }

    /** Returns the error that the cluster reported, or null. */
    public String getError() {
        return error;
    }

    /** Tells whether the document was indexed. */
    public boolean isOk() {
        return error == null && id != null;
    }
}
