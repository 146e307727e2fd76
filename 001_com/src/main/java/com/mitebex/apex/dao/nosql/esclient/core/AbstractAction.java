package com.mitebex.apex.dao.nosql.esclient.core;

import com.mitebex.apex.dao.nosql.esclient.Action;

import java.util.LinkedHashMap;
import java.util.Map;

/** Common parts of the Elasticsearch actions: the headers and the path built from index, type and id. */
public abstract class AbstractAction implements Action {

    private final Map<String, Object> headers = new LinkedHashMap<String, Object>();

    @Override
    public Map<String, Object> getHeaders() {
        return headers;
    }

    @Override
    public Object getData() {
        return null;
    }

    /** Joins the non-empty path parts with slashes. */
    protected static String buildURI(String... parts) {
        StringBuilder uri = new StringBuilder();
        for (String part : parts) {
            if (part != null && part.length() > 0) {
                if (uri.length() > 0) {
                    uri.append('/');
                }
                uri.append(part);
            }
        }
        return uri.toString();
    }
}
