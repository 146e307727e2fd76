package com.mitebex.apex.dao.nosql.esclient.core.search;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitebex.apex.dao.nosql.esclient.ESResult;
import com.mitebex.apex.dao.nosql.esclient.JsonUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The result of a search: the total hit count and the sources of the returned hits. */
public class SearchResult extends ESResult {

    private final long total;
    private final List<JsonObject> sources = new ArrayList<JsonObject>();

    /** Reads the result from the response object. */
    public SearchResult(JsonObject jsonObject) {
        JsonObject hits = JsonUtility.getObject(jsonObject, "hits");
        long count = JsonUtility.getLong(hits, "total", -1);
        if (count < 0) {
            count = JsonUtility.getLong(JsonUtility.getObject(hits, "total"), "value", -1);
        }
        this.total = count;
        JsonArray array = JsonUtility.getArray(hits, "hits");
        if (array != null) {
            for (JsonElement hit : array) {
                JsonObject source = hit.isJsonObject() ? JsonUtility.getObject(hit.getAsJsonObject(), "_source") : null;
                if (source != null) {
                    sources.add(source);
                }
            }
        }
    }

    /** Returns the total number of matching documents, or -1. */
    public long getTotal() {
        return total;
    }

    /** Returns the sources of the returned hits. */
    public List<JsonObject> getSources() {
        return Collections.unmodifiableList(sources);
    }
}
