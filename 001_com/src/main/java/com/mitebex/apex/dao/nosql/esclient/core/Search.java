package com.mitebex.apex.dao.nosql.esclient.core;

/** A search with a JSON query body in an index (and type). */
public class Search extends AbstractAction {

    private final String indexName;
    private final String type;
    private final String query;

    /** Creates the search; index and type may be null to search everything. */
    public Search(String indexName, String type, String query) {
        this.indexName = indexName;
        this.type = type;
        this.query = query;
    }

    @Override
    public Object getData() {
        return query;
    }

    @Override
    public String getURI() {
        return buildURI(indexName, type, "_search");
    }

    @Override
    public String getRestMethodName() {
        return "POST";
    }

    @Override
    public ClientOperation getOperation() {
        return ClientOperation.Search;
    }
}
