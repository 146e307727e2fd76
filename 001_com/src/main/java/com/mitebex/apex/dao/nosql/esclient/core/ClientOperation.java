package com.mitebex.apex.dao.nosql.esclient.core;

/** The kinds of request that the Elasticsearch client sends; each has its own result type. */
public enum ClientOperation {
    Search,
    Index,
    NodesInfo,
    Bulk
}
