package com.mitebex.apex.dao.nosql.esclient.core;

import com.google.gson.JsonObject;
import com.mitebex.apex.dao.nosql.esclient.JsonUtility;

/** One node of a nodes info response. */
public class NodeInfo {

    private final String name;
    private final String httpAddress;

    /** Reads the node from its JSON object. */
    public NodeInfo(JsonObject nodeObject) {
        this.name = JsonUtility.getString(nodeObject, "name");
        this.httpAddress = JsonUtility.getString(nodeObject, "http_address");
    }

    /** Returns the node name. */
    public String getName() {
        return name;
    }

    /** Returns the HTTP address, as the node reports it (e.g. {@code inet[/127.0.0.1:9200]}), or null. */
    public String getHttpAddress() {
        return httpAddress;
    }
}
