package com.mitebex.apex.dao.nosql.esclient.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitebex.apex.dao.nosql.esclient.ESResult;
import com.mitebex.apex.dao.nosql.esclient.JsonUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The result of a bulk request: one entry per document. */
public class BulkResult extends ESResult {

    private final List<JsonObject> items = new ArrayList<JsonObject>();
    private final List<JsonObject> failedItems = new ArrayList<JsonObject>();

    /** Reads the result from the response object. */
    public BulkResult(JsonObject jsonObject) {
        JsonArray array = JsonUtility.getArray(jsonObject, "items");
        if (array != null) {
            for (JsonElement element : array) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject item = element.getAsJsonObject();
                JsonObject operation = JsonUtility.getObject(item, "index");
                JsonObject entry = operation == null ? item : operation;
                items.add(entry);
                if (entry.has("error")) {
                    failedItems.add(entry);
                }
            }
        }
    }

    /** Returns the entries of all documents. */
    public List<JsonObject> getItems() {
        return Collections.unmodifiableList(items);
    }

    /** Returns the entries of the documents that failed. */
    public List<JsonObject> getFailedItems() {
        return Collections.unmodifiableList(failedItems);
    }

    /** Tells whether every document was indexed. */
    public boolean isOk() {
        return failedItems.isEmpty();
    }
}
