package com.mitebex.apex.dao.nosql.esclient;

import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

/** Makes the one {@link ESClient} of the application and keeps its host URLs up to date. */
public class ESClientFactory {

    private final ESHttpClient client;

    /** Creates the factory with the starting host URLs. */
    public ESClientFactory(List<String> hostUrls) {
        client = new ESHttpClient();
        client.setHttpClient(new HttpClient(new MultiThreadedHttpConnectionManager()));
        client.setHostUrls(hostUrls);
    }

    /** Returns the client. */
    public ESClient getESClient() {
        return client;
    }

    /** Replaces the host URLs of the client with the ones found in the cluster; an empty list keeps the old ones. */
    public void refreshHostUrls(List<String> hostUrls) {
        if (hostUrls != null && !hostUrls.isEmpty()) {
            client.setHostUrls(hostUrls);
        }
    }
}
