package com.mitebex.apex.dao.nosql.esclient;

import com.mitebex.apex.dao.nosql.esclient.core.Bulk;
import com.mitebex.apex.dao.nosql.esclient.core.BulkResult;
import com.mitebex.apex.dao.nosql.esclient.core.Index;
import com.mitebex.apex.dao.nosql.esclient.core.IndexResult;
import com.mitebex.apex.dao.nosql.esclient.core.NodesInfo;
import com.mitebex.apex.dao.nosql.esclient.core.NodesInfoResult;
import com.mitebex.apex.dao.nosql.esclient.core.Search;
import com.mitebex.apex.dao.nosql.esclient.core.search.SearchResult;

import java.io.IOException;

/** A client of an Elasticsearch cluster. */
public interface ESClient {

    /** Asks the cluster for its nodes. */
    NodesInfoResult queryNodeInfo(NodesInfo nodesInfo) throws Exception;

    /** Indexes one document. */
    IndexResult index(Index index) throws Exception;

    /** Indexes several documents in one request. */
    BulkResult bulk(Bulk bulk) throws Exception;

    /** Runs a search. */
    SearchResult search(Search search) throws IOException;

    /** Registers a listener of connection failures. */
    void registerEventListener(ESClientEventListener listener);
}
