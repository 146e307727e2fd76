package com.mitebex.apex.dao.nosql.esclient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mitebex.apex.dao.nosql.esclient.core.BulkResult;
import com.mitebex.apex.dao.nosql.esclient.core.IndexResult;
import com.mitebex.apex.dao.nosql.esclient.core.NodesInfoResult;
import com.mitebex.apex.dao.nosql.esclient.core.search.SearchResult;
import com.mitebex.foundation.log.LogMessage;
import com.mitebex.foundation.log.LogProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.httpclient.StatusLine;

/**
 * Base of the Elasticsearch clients: keeps the host URLs (taken in turn), builds request URLs
 * and turns JSON responses into results.
 */
public abstract class AbstractESClient {

    private final LogProxy logProxy = new LogProxy(getClass());
    private volatile List<String> hostUrls = new ArrayList<String>();
    private final AtomicInteger nextHost = new AtomicInteger();

    /** Sets the URLs of the hosts to send requests to (e.g. {@code http://localhost:9200}). */
    public void setHostUrls(Collection<String> urls) {
        this.hostUrls = new ArrayList<String>(urls);
    }

    /** Returns the URLs of the hosts. */
    public List<String> getHostUrls() {
        return new ArrayList<String>(hostUrls);
    }

    /** Returns the next host URL, taking the hosts in turn. */
    protected String getESHostUrl() {
        List<String> urls = hostUrls;
        if (urls.isEmpty()) {
            throw new IllegalStateException("No Elasticsearch host URL is set");
        }
        int index = (nextHost.getAndIncrement() & Integer.MAX_VALUE) % urls.size();
        return urls.get(index);
    }

    /** Joins a host URL and a request path with exactly one slash. */
    protected String getRequestURL(String hostUrl, String uri) {
        StringBuilder url = new StringBuilder(hostUrl);
        if (uri == null || uri.length() == 0) {
            return url.toString();
        }
        boolean hostEndsWithSlash = url.length() > 0 && url.charAt(url.length() - 1) == '/';
        boolean uriStartsWithSlash = uri.charAt(0) == '/';
        if (hostEndsWithSlash && uriStartsWithSlash) {
            url.append(uri.substring(1));
        } else if (!hostEndsWithSlash && !uriStartsWithSlash) {
            url.append('/').append(uri);
        } else {
            url.append(uri);
        }
        return url.toString();
    }

    /** Turns a search response into a result. */
    protected SearchResult createESSearchResult(String responseBody, StatusLine statusLine) throws IOException {
        SearchResult result = new SearchResult(parse(responseBody));
        fill(result, responseBody, statusLine);
        return result;
    }

    /** Turns an index response into a result. */
    protected IndexResult createESIndexResult(String responseBody, StatusLine statusLine) throws IOException {
        IndexResult result = new IndexResult(parse(responseBody));
        fill(result, responseBody, statusLine);
        return result;
    }

    /** Turns a nodes info response into a result. */
    protected NodesInfoResult createESNodesInfoResult(String responseBody, StatusLine statusLine) throws IOException {
        NodesInfoResult result = new NodesInfoResult(parse(responseBody));
        fill(result, responseBody, statusLine);
        return result;
    }

    /** Turns a bulk response into a result. */
    protected BulkResult createESBulkResult(String responseBody, StatusLine statusLine) throws IOException {
        BulkResult result = new BulkResult(parse(responseBody));
        fill(result, responseBody, statusLine);
        return result;
    }

    /** Logs an error message with its arguments. */
    protected void logError(LogMessage message, Object[] args) {
        logProxy.logError(message, args);
    }

    /** Parses a response body into a JSON object; an empty body gives an empty object, any other non-object is an error. */
    private static JsonObject parse(String responseBody) throws IOException {
        if (responseBody == null || responseBody.trim().length() == 0) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(responseBody);
            if (!element.isJsonObject()) {
                throw new IOException("The Elasticsearch response is not a JSON object");
            }
            return element.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new IOException("The Elasticsearch response is not JSON: " + e.getMessage(), e);
        }
    }

    private static void fill(ESResult result, String responseBody, StatusLine statusLine) {
        result.setJson(responseBody);
        if (statusLine != null) {
            result.setResponseCode(statusLine.getStatusCode());
        }
    }
}
