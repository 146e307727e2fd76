package com.mitebex.apex.dao.nosql.esclient.core;

/** Indexes one document: PUT with an id, POST (id made by the cluster) without one. */
public class Index extends AbstractAction {

    private final String indexName;
    private final String type;
    private final String id;
    private final Object source;

    /** Creates the action for a document (a JSON string or an object that Gson serializes). */
    public Index(String indexName, String type, String id, Object source) {
        this.indexName = indexName;
        this.type = type;
        this.id = id;
        this.source = source;
    }

    /** Returns the index name. */
    public String getIndexName() {
        return indexName;
    }

    /** Returns the document type. */
    public String getType() {
        return type;
    }

    /** Returns the document id, or null. */
    public String getId() {
        return id;
    }

    @Override
    public Object getData() {
        return source;
    }

    @Override
    public String getURI() {
        return buildURI(indexName, type, id);
    }

    @Override
    public String getRestMethodName() {
        return id == null ? "POST" : "PUT";
    }

    @Override
    public ClientOperation getOperation() {
        return ClientOperation.Index;
    }
}
