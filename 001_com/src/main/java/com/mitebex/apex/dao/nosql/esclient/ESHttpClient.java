/*
 * Sends search, index, bulk and node-info actions as HTTP requests through a Commons HttpClient
 * and turns each response into a matching result object. Each public operation gets a host URL
 * from the base class and calls execute. On an IOException it goes through handleIOException,
 * which notifies listeners, logs and fetches a host URL again. The loop repeats until a request
 * succeeds or the same URL comes back, and then the exception is rethrown. execute builds the
 * request with constructHttpMethod, adds headers, runs it and hands the body and status line to
 * deserializeResponse. setHttpClient must be called before any request, because execute uses the
 * field directly.
 */
package com.mitebex.apex.dao.nosql.esclient;

import com.google.gson.Gson;
import com.mitebex.apex.dao.nosql.LogMessages;
import com.mitebex.apex.dao.nosql.esclient.core.Bulk;
import com.mitebex.apex.dao.nosql.esclient.core.BulkResult;
import com.mitebex.apex.dao.nosql.esclient.core.ClientOperation;
import com.mitebex.apex.dao.nosql.esclient.core.Index;
import com.mitebex.apex.dao.nosql.esclient.core.IndexResult;
import com.mitebex.apex.dao.nosql.esclient.core.NodesInfo;
import com.mitebex.apex.dao.nosql.esclient.core.NodesInfoResult;
import com.mitebex.apex.dao.nosql.esclient.core.Search;
import com.mitebex.apex.dao.nosql.esclient.core.search.SearchResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.StatusLine;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

public class ESHttpClient extends AbstractESClient implements ESClient {
    private HttpClient httpClient;
    /**
     * Method names, header name and value, and content-type and charset arguments used below,
     * filled once by the static block at the end of the class; the positions are fixed by that
     * block's switch.
     */
    private static final String[] STRINGS;
    /**
     * One shared Gson instance serialises request bodies that are not already strings.
     */
    private static final Gson SERIALIZATION_GSON = new Gson();
    /**
     * A copy-on-write list lets listeners register while a failure event is being dispatched,
     * without locking or ConcurrentModificationException.
     */
    private List<ESClientEventListener> listeners = new CopyOnWriteArrayList<ESClientEventListener>();
    
    @Override
    public NodesInfoResult queryNodeInfo(NodesInfo nodesInfo) throws Exception{
        // The loop has no exit condition and ends only on a return or a rethrow from
        // handleIOException; exceptions other than IOException propagate at once and no other host
        // is tried.
        for (String hostUrl = getESHostUrl() ; ; ) {
            try {
                // The cast relies on deserializeResponse choosing the builder from the action's
                // own operation value.
                return (NodesInfoResult) execute(nodesInfo, hostUrl);
            } catch (IOException e) {
                hostUrl = handleIOException(hostUrl, e);
            }
        }
    }
    
    @Override
    public IndexResult index(Index index) throws Exception {
        // Same try-each-host pattern as queryNodeInfo.
        for (String hostUrl = getESHostUrl() ; ; ) {
            try {
                return (IndexResult) execute(index, hostUrl);
            } catch (IOException e) {
                hostUrl = handleIOException(hostUrl, e);                
            }                
        }
    }

    @Override
    public BulkResult bulk(Bulk bulk) throws Exception {
        for (String hostUrl = getESHostUrl() ; ; ) {
            try {
                return (BulkResult) execute(bulk, hostUrl);
            } catch (IOException e) {
                hostUrl = handleIOException(hostUrl, e);                
            }
        }
    }

    @Override
    public SearchResult search(Search search) throws IOException {
        for (String hostUrl = getESHostUrl() ; ; ) {        
            try {
                return (SearchResult) execute(search, hostUrl);
            } catch (IOException e) {
                hostUrl = handleIOException(hostUrl, e);
            }
        }
    }
    
    @Override
    public void registerEventListener(ESClientEventListener listener) {
        listeners.add(listener);
    }
    
    /**
     * The name is compared case-insensitively against five table entries. Only the first two
     * branches attach a body, and only when data is non-null. The other three never send a body
     * even if data is given, and a name matching no entry returns null.
     */
    protected HttpMethod constructHttpMethod(String method, String uri, Object data) throws UnsupportedEncodingException{
        HttpMethod method2Execute = null;
        if (method.equalsIgnoreCase(STRINGS[3])) {
            PostMethod post = new PostMethod(uri);
            if (data != null)
                post.setRequestEntity(new StringRequestEntity(createJsonStringEntity(data), STRINGS[6], STRINGS[8]));
            method2Execute = post;
        }
        else if(method.equalsIgnoreCase(STRINGS[5])) {
            PutMethod put = new PutMethod(uri);
            if (data != null)
                put.setRequestEntity(new StringRequestEntity(createJsonStringEntity(data), STRINGS[6], STRINGS[8]));
            method2Execute = put;
        }
        else if(method.equalsIgnoreCase(STRINGS[4])) {
            DeleteMethod delete = new DeleteMethod(uri);
            method2Execute = delete;
        }
        else if (method.equalsIgnoreCase(STRINGS[2])) {
            GetMethod get = new GetMethod(uri);
            method2Execute = get;
        }
        else if (method.equalsIgnoreCase(STRINGS[7])) {
            HeadMethod head = new HeadMethod(uri);
            method2Execute = head;
        }
        return method2Execute;
    }
    
    private ESResult execute(Action action, String hostUrl)
            throws IOException {
        // The full URL is built by the base class from the chosen host and the action's relative
        // URI.
        final String uri = getRequestURL(hostUrl, action.getURI());
        HttpMethod method = constructHttpMethod(action.getRestMethodName(), uri, action.getData());
        // The fixed header goes on every request first; addRequestHeader appends, so an action
        // header with the same name is sent alongside it rather than replacing it.
        method.addRequestHeader(STRINGS[0], STRINGS[1]);
        if (! action.getHeaders().isEmpty()) {
            for (Map.Entry<String, Object> entry : action.getHeaders().entrySet()) {
                // Values are turned to text by string concatenation, so a null value is sent as
                // the text null.
                method.addRequestHeader(entry.getKey(), entry.getValue() + "");
            }
        }
        // The status code is not checked here: error responses still reach deserializeResponse
        // with their status line, so only transport failures lead to another host being tried.
        getHttpClient().executeMethod(method);  
        final StatusLine statusLine = method.getStatusLine();
        return deserializeResponse(action.getOperation(), method.getResponseBodyAsString(), statusLine);
    }

    private void triggerConnectionEvent(ESConnectionFailureEvent event) {
        for (ESClientEventListener listener : listeners) {
            listener.onESConnectionFailure(event);
        }
    }
    
    /**
     * Strings pass through unchanged so callers can supply ready-made JSON; any other object is
     * serialised by Gson.
     */
    private String createJsonStringEntity(Object data) {
        if (data instanceof String)
            return (String)data;
        return SERIALIZATION_GSON.toJson(data);
    }
    
    private ESResult deserializeResponse(ClientOperation operation,
            String responseBody, StatusLine statusLine)
            throws IOException {
        // Four operations have result builders; any other operation yields null.
        if (operation == ClientOperation.Search) {
            return createESSearchResult(responseBody, statusLine);
        } else if (operation == ClientOperation.Index) {
            return createESIndexResult(responseBody, statusLine);
        } else if (operation == ClientOperation.NodesInfo) {
            return createESNodesInfoResult(responseBody, statusLine);
        } else if (operation == ClientOperation.Bulk) {
            return createESBulkResult(responseBody, statusLine);
        }
        return null;
    }
    
    private String handleIOException(String hostUrl, IOException ioe) throws IOException {
        // The failing URL is reported to listeners and the log before the next URL is fetched.
        triggerConnectionEvent(new ESConnectionFailureEvent(hostUrl));
        logError(LogMessages.CONNECTION_FAILED, new Object[]{hostUrl});    
        String oldUrl = hostUrl;
        hostUrl = getESHostUrl();
        // Getting back the URL that just failed is taken to mean there is nothing else to try, so
        // the original exception ends the caller's loop.
        if (hostUrl.equals(oldUrl)) {
            throw ioe;
        }
        return hostUrl;
    }
    
    private HttpClient getHttpClient() {
        return httpClient;
    }
    
    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }
    
    // Decodes the string table: each char is XORed with a key chosen by its position
    static {
        String[] strings = new String[9];
        int index = -1;
        String encoded = "";
        while (true) {
            index++;
            char[] chars = encoded.toCharArray();
            for (int position = 0, length = chars.length; length > position; position++) {
                // The key repeats every five characters: positions 0 to 3 of each group get their
                // own key and position 4 keeps the default 119.
                int keyIndex = position % 5;
                int key = 119;
                if (keyIndex == 0) key = 35;
                else if (keyIndex == 1) key = 64;
                else if (keyIndex == 2) key = 5;
                else if (keyIndex == 3) key = 18;
                chars[position] = (char)(chars[position] ^ key);
            }
            // Interning makes equal decoded values share one String instance.
            String decoded = new String(chars).intern();
            // Each case stores the value just decoded and loads the next input; index 8 falls past
            // the switch, is stored last, and only then is the array published to STRINGS.
            switch (index) {
                case 0: encoded = ""; strings[0] = decoded; continue;
                case 1: encoded = ""; strings[1] = decoded; continue;
                case 2: encoded = ""; strings[2] = decoded; continue;
                case 3: encoded = ""; strings[3] = decoded; continue;
                case 4: encoded = ""; strings[4] = decoded; continue;
                case 5: encoded = ""; strings[5] = decoded; continue;
                case 6: encoded = ""; strings[6] = decoded; continue;
                case 7: encoded = ""; strings[7] = decoded; continue;
            }
            strings[8] = decoded;
            STRINGS = strings;
            break;
        }
    }
}
