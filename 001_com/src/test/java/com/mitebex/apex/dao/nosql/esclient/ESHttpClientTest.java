package com.mitebex.apex.dao.nosql.esclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.dao.nosql.esclient.core.Bulk;
import com.mitebex.apex.dao.nosql.esclient.core.BulkResult;
import com.mitebex.apex.dao.nosql.esclient.core.Index;
import com.mitebex.apex.dao.nosql.esclient.core.search.SearchResult;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.httpclient.StatusLine;
import org.junit.Test;

/** The Elasticsearch client: host rotation for fail-over, request URLs and the parsing of responses. */
public class ESHttpClientTest {

    @Test
    public void hostsAreTakenInTurnSoThatAFailedHostIsFollowedByAnother() {
        ESHttpClient client = new ESHttpClient();
        client.setHostUrls(Arrays.asList("http://localhost:9200", "http://localhost:9201"));
        String first = client.getESHostUrl();
        String second = client.getESHostUrl();
        assertFalse(first.equals(second));
        assertEquals(first, client.getESHostUrl());

        client.setHostUrls(Collections.singletonList("http://localhost:9200"));
        assertEquals(client.getESHostUrl(), client.getESHostUrl());
    }

    @Test
    public void requestUrlsJoinWithOneSlash() {
        ESHttpClient client = new ESHttpClient();
        assertEquals("http://localhost:9200/_bulk", client.getRequestURL("http://localhost:9200/", "/_bulk"));
        assertEquals("http://localhost:9200/_bulk", client.getRequestURL("http://localhost:9200", "_bulk"));
        assertEquals("http://localhost:9200/i/t/1", new ESHttpClient().getRequestURL("http://localhost:9200",
                new Index("i", "t", "1", "{}").getURI()));
    }

    @Test
    public void searchResponsesGiveTotalsAndSources() throws Exception {
        String body = "{\"hits\":{\"total\":2,\"hits\":[{\"_source\":{\"name\":\"a\"}},{\"_source\":{\"name\":\"b\"}}]}}";
        SearchResult result = new ESHttpClient().createESSearchResult(body, new StatusLine("HTTP/1.1 200 OK"));
        assertEquals(2L, result.getTotal());
        assertEquals("b", result.getSources().get(1).get("name").getAsString());
        assertEquals(body, result.getJson());
        assertTrue(result.isSucceeded());
    }

    @Test(expected = IOException.class)
    public void aResponseThatIsNotJsonIsAnIoError() throws Exception {
        new ESHttpClient().createESSearchResult("<html>", new StatusLine("HTTP/1.1 502 Bad Gateway"));
    }

    @Test
    public void bulkRequestsAreNewlineDelimitedAndFailuresAreReported() throws Exception {
        Bulk bulk = new Bulk().addAction(new Index("i", "t", "1", "{\"a\":1}")).addAction(new Index("i", "t", null, "{}"));
        assertEquals("{\"index\":{\"_index\":\"i\",\"_type\":\"t\",\"_id\":\"1\"}}\n{\"a\":1}\n"
                + "{\"index\":{\"_index\":\"i\",\"_type\":\"t\"}}\n{}\n", bulk.getData());

        BulkResult result = new ESHttpClient().createESBulkResult(
                "{\"took\":3,\"items\":[{\"index\":{\"_id\":\"1\"}},{\"index\":{\"error\":\"mapping\"}}]}",
                new StatusLine("HTTP/1.1 200 OK"));
        assertEquals(2, result.getItems().size());
        assertEquals(1, result.getFailedItems().size());
        assertFalse(result.isOk());
    }
}
