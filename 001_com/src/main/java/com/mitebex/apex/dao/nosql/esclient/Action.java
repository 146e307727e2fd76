package com.mitebex.apex.dao.nosql.esclient;

import com.mitebex.apex.dao.nosql.esclient.core.ClientOperation;

import java.util.Map;

/** A REST request to Elasticsearch: method, path, body and headers. */
public interface Action {

    /** Returns the path of the request, relative to the host URL. */
    String getURI();

    /** Returns the HTTP method name (GET, POST, PUT, DELETE, HEAD). */
    String getRestMethodName();

    /** Returns the request body (a JSON string or an object to serialize), or null. */
    Object getData();

    /** Returns the extra request headers. */
    Map<String, Object> getHeaders();

    /** Returns the operation, which selects the result type. */
    ClientOperation getOperation();
}
