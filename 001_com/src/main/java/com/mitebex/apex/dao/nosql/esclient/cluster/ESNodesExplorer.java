/*
 * Periodically asks the cluster for its nodes through the factory's client and passes their HTTP
 * addresses back to the factory as host URLs. initialScheduleExplorer queues the first run two
 * minutes ahead. Each run, however it ends, schedules a fresh Explorer interval milliseconds after
 * it finishes, so runs never overlap and each gap is counted from the end of the previous run.
 * stop cancels the timer.
 */
package com.mitebex.apex.dao.nosql.esclient.cluster;

import com.mitebex.apex.dao.nosql.LogMessages;
import com.mitebex.apex.dao.nosql.esclient.ESClientFactory;
import com.mitebex.apex.dao.nosql.esclient.core.NodeInfo;
import com.mitebex.apex.dao.nosql.esclient.core.NodesInfo;
import com.mitebex.apex.dao.nosql.esclient.core.NodesInfoResult;
import com.mitebex.foundation.log.LogProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ESNodesExplorer {
    private final static LogProxy logProxy = new LogProxy(ESNodesExplorer.class);
    private final ESClientFactory clientFactory;
    private final Timer timer;
    private final long interval;

    /**
     * Explores node infomation at specified interval.
     * @param clientFactory
     * @param interval The interval to check nodes. In milliseconds
     */
    public ESNodesExplorer(ESClientFactory clientFactory, long interval) {
        this.clientFactory = clientFactory;
        this.interval = interval;
        // new Timer() runs its tasks on a non-daemon thread, which keeps the JVM alive until stop
        // is called.
        timer = new Timer();
    }

    public void initialScheduleExplorer() {
        final Explorer explorer = new Explorer();
        // The first run waits a fixed 120000 ms, independent of interval.
        timer.schedule(explorer, TimeUnit.MILLISECONDS.convert(2, TimeUnit.MINUTES));
    }

    public void stop() {
        timer.cancel();
    }

    public class Explorer extends TimerTask {
        @Override
        public void run() {
            NodesInfo nodesInfo = new NodesInfo();
            try {
                NodesInfoResult result = getClientFactory().getESClient().queryNodeInfo(nodesInfo);
                if (! result.isOk()) {
                    logProxy.logError(LogMessages.FAILED_QUERY_NODES, new Object[]{result.getJson()});
                    return;
                }
                List<NodeInfo> nodes = result.getNodes();
                List<String> urls = new ArrayList<String>(nodes.size());
                for(NodeInfo node : nodes) {
                    String address = node.getHttpAddress();
                    if(null != address) {
                        // Drops the first six characters and the last one of the reported address;
                        // an address shorter than seven characters throws, and the catch below
                        // logs it.
                        urls.add("http://" + address.substring(6, address.length() - 1));
                    }
                    // Runs inside the loop, so the factory receives the list built so far after
                    // each node.
                    getClientFactory().refreshHostUrls(urls);
                }

            }
            catch(Exception e) {
                // Only the exception message is logged; the finally block still schedules the next
                // run.
                logProxy.logError(LogMessages.FAILED_QUERY_NODES, new Object[]{e.getMessage()});
            } finally {
                // A TimerTask cannot be scheduled twice, so each run queues a new Explorer
                // instance.
                timer.schedule(new Explorer(), interval);
            }
        }
    }

    private ESClientFactory getClientFactory() {
        return clientFactory;
    }

}
