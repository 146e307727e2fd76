package com.mitebex.apex.dao.nosql.esclient.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Indexes several documents in one request (the newline-delimited bulk format). */
public class Bulk extends AbstractAction {

    private static final Gson GSON = new Gson();
    private final List<Index> actions = new ArrayList<Index>();

    /** Adds a document to index. */
    public Bulk addAction(Index index) {
        actions.add(index);
        return this;
    }

    /** Returns the documents to index. */
    public List<Index> getActions() {
        return Collections.unmodifiableList(actions);
    }

    /** Returns the bulk body: for each document an action line and a source line, each ending with a newline. */
    @Override
    public Object getData() {
        StringBuilder body = new StringBuilder();
        for (Index index : actions) {
            JsonObject meta = new JsonObject();
            if (index.getIndexName() != null) {
                meta.addProperty("_index", index.getIndexName());
            }
            if (index.getType() != null) {
                meta.addProperty("_type", index.getType());
            }
            if (index.getId() != null) {
                meta.addProperty("_id", index.getId());
            }
            JsonObject line = new JsonObject();
            line.add("index", meta);
            body.append(line.toString()).append('\n');
            Object source = index.getData();
            body.append(source instanceof String ? (String) source : GSON.toJson(source)).append('\n');
        }
        return body.toString();
    }

    @Override
    public String getURI() {
        return "_bulk";
    }

    @Override
    public String getRestMethodName() {
        return "POST";
    }

    @Override
    public ClientOperation getOperation() {
        return ClientOperation.Bulk;
    }
}
