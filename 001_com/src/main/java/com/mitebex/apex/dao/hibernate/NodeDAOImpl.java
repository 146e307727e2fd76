/*
 * Hibernate data access for cluster nodes: it loads nodes stamped with a database timestamp,
 * soft-deletes and saves them, records heartbeats and activity status, finds nodes whose
 * heartbeats have lapsed, counts nodes by type and measures clock drift against the database. A
 * static initializer builds every query text and parameter name once from encoded strings into the
 * QUERY_* constants and the STRINGS array, which all methods share. Most readers get rows whose
 * element 0 is a Node and element 1 a Timestamp, and they copy that timestamp onto the node.
 * keepAlive runs the heartbeat update and then updateStatus; initialKeepAlive runs only the
 * heartbeat update.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.component.node.manager.ActivityStatus;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.NodeDAO;
import com.mitebex.apex.exceptions.AlarmPointCouldNotRemoveException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.Status;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.location.NodeType;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * getSession() and getHibernateTemplate() come from Spring's HibernateDaoSupport, so a session
 * factory or template must be injected before any method here is called.
 */
public class NodeDAOImpl extends HibernateDaoSupport implements NodeDAO
{
    /**
     * Used only to build the log text carried by the exceptions thrown for bad input.
     */
    private LogProxy logProxy = new LogProxy(this.getClass());

    public static final int TRUE = 1;
    public static final int FALSE = 0;

    /**
     * Blank finals assigned once in the static block below and shared by every instance; each is
     * read only by the method that passes it to createQuery or createSQLQuery.
     */
    private static final String QUERY_NODES;
    private static final String QUERY_NODE_BY_ID;
    private static final String QUERY_ALL_NODES;
    private static final String QUERY_UTC_TIMESTAMP;
    private static final String QUERY_NODE_COUNT_BY_TYPE;
    private static final String QUERY_RUNNING_NODE_COUNT_BY_TYPE;
    private static final String QUERY_CHECK_IF_NODE_NAME_EXISTS;
    private static final String KEEP_ALIVE;
    private static final String UPDATE_STATUS;
    private static final String QUERY_ACTIVE_NODES_URL;

    static
    {
        QUERY_NODE_BY_ID = decodeToString(decodeToChars(""));
        QUERY_NODES = decodeToString(decodeToChars(""));
        QUERY_ALL_NODES = decodeToString(decodeToChars(""));
        QUERY_CHECK_IF_NODE_NAME_EXISTS = decodeToString(decodeToChars(""));
        QUERY_ACTIVE_NODES_URL = decodeToString(decodeToChars(""));
        KEEP_ALIVE = decodeToString(decodeToChars(""));
        UPDATE_STATUS = decodeToString(decodeToChars(""));
        QUERY_NODE_COUNT_BY_TYPE = decodeToString(decodeToChars(""));
        QUERY_UTC_TIMESTAMP = decodeToString(decodeToChars(""));

        // Names looked up by index: entries 0, 1, 4 and 5 are named query parameters, entry 3 is
        // the scalar column alias for native counts, and entry 2 is the message for the empty
        // clock-drift result.
        STRINGS = new String[] {
                decodeToString(decodeToChars("")),
                decodeToString(decodeToChars("")),
                decodeToString(decodeToChars("")),
                decodeToString(decodeToChars("")),
                decodeToString(decodeToChars("")),
                decodeToString(decodeToChars(""))
        };

        // Assembled from decoded pieces with the ACTIVE, STARTED and INACTIVE enum names and -1L
        // spliced in; it takes two positional parameters, the node type name and the heartbeat
        // timeout, bound in getSystemRunningNodeCount.
        QUERY_RUNNING_NODE_COUNT_BY_TYPE = new StringBuilder()
                .append(decodeToString(decodeToChars(""))).append(Status.ACTIVE.toString())
                .append(decodeToString(decodeToChars("")))
                .append(decodeToString(decodeToChars(""))).append(ActivityStatus.STARTED.toString())
                .append(decodeToString(decodeToChars("")))
                .append(decodeToString(decodeToChars(""))).append(Status.INACTIVE.toString())
                .append(decodeToString(decodeToChars("")))
                .append(decodeToString(decodeToChars(""))).append(ActivityStatus.STARTED.toString())
                .append(decodeToString(decodeToChars("")))
                .append(decodeToString(decodeToChars(""))).append(-1L)
                .append(decodeToString(decodeToChars("")))
                .toString();
    }
    
    @Override
    public List<Node> getAllNodes()
    {
        List<Node> nodes = new ArrayList<Node>();

        Query query = getSession().createQuery(QUERY_ALL_NODES);
        List<Object[]> ret = query.list();

        // Each row is cast as Node at index 0 and Timestamp at index 1; a query returning another
        // shape fails here with a ClassCastException.
        for (Object[] value : ret)
        {
            Node node = (Node) value[0];
            node.setCurrentTimestamp((Timestamp) value[1]);
            nodes.add(node);
        }

        return nodes;
    }

    @Override
    public Node getNodeById(long nodeId)
    {
        Query query = getSession().createQuery(QUERY_NODE_BY_ID);
        query.setLong(STRINGS[1], nodeId);

        List<Object[]> ret = query.list();
        // Only the first row is used; an empty result gives null rather than an exception.
        if (ret != null && !ret.isEmpty())
        {
            Object[] value = ret.get(0);
            Node node = (Node) value[0];
            node.setCurrentTimestamp((Timestamp) value[1]);
            return node;
        }

        return null;
    }

    /**
     * 
     * Remove a Node object.
     * 
     * @param node
     *            Node object to be deleted.
     * @throws AlarmPointCouldNotRemoveException:
     *             Thrown if the invalid Node object is given.
     */
    @Override
    public void removeNode(Node node)
    {
        if (node == null)
        {
            throw new AlarmPointCouldNotRemoveException(this.getLogProxy().logString(LogMessages.INVALID_NODE_REMOVE));
        }

        // Set the is deleted to true.
        node.setIsDeleted(true);

        getHibernateTemplate().saveOrUpdate(node);

    }

    /**
     * 
     * Save and Update a Node object.
     * 
     * @param node
     *            Node object to be saved.
     * @throws AlarmPointCouldNotRemoveException:
     *             Thrown if the invalid Node object is given.
     */
    @Override
    public void saveOrUpdate(Node node)
    {
        if (node == null)
        {
            throw new AlarmPointCouldNotRemoveException(this.getLogProxy().logString(LogMessages.INVALID_NODE));
        }

        getHibernateTemplate().saveOrUpdate(node);
    }

    /**
     * 
     * Runs the keep-alive update for the given node and marks it as started.
     * 
     * @param node
     *            Responsible for the heartbeat message.
     */
    @Override
    public void keepAlive(Node node)
    {
        Query query = getSession().createQuery(KEEP_ALIVE);
        // The same named parameter, STRINGS[4], carries the node in the keep-alive and status
        // updates.
        query.setParameter(STRINGS[4], node);

        query.executeUpdate();

        // Runs after the heartbeat update, so the node is marked STARTED only once its heartbeat
        // has been written.
        updateStatus(node, ActivityStatus.STARTED);
    }

    /**
     * 
     * Runs the keep-alive update for the given node.
     * This method is similar to the keepAlive() with the difference that this doesn't update the status of the node.
     * 
     * @param node
     *            Responsible for the heartbeat message.
     */
    @Override
    public void initialKeepAlive(Node node)
    {
        Query query = getSession().createQuery(KEEP_ALIVE);
        query.setParameter(STRINGS[4], node);

        query.executeUpdate();
    }

    /**
     * This method updates status of the node
     */
    @Override
    public void updateStatus(Node node, ActivityStatus status)
    {
        Query query = getSession().createQuery(UPDATE_STATUS);
        query.setString(STRINGS[5], status.toString());
        query.setParameter(STRINGS[4], node);
        query.executeUpdate();

        // The in-memory node changes only after executeUpdate returns; if the update throws, the
        // object keeps its old status.
        node.setActivityStatus(status);
    }

    /**
     * 
     * This method gets the started nodes whose heartbeat delay exceeds the given clock drift.
     * 
     * @return A list of the failed nodes.
     */
    @Override
    public List<Node> getFailedNodes(long clockdrift)
    {
        List<Node> nodeList = new ArrayList<Node>();

        Query query = getSession().createQuery(QUERY_NODES);
        
        query.setParameter(STRINGS[0], ActivityStatus.STARTED);
        
        List<Object[]> ret = query.list();

        for (Object[] value : ret)
        {
            Node node = (Node) value[0];
            // The timestamp must be set before getHeartbeatDelay is read. The test is strict: with
            // clockdrift 5000, a delay of 5000 is skipped and 5001 is returned.
            node.setCurrentTimestamp((Timestamp) value[1]);
            if (node.getHeartbeatDelay() > clockdrift)
            {
                nodeList.add(node);
            }
        }
        return nodeList;
    }
    
    /**
     * 
     * This method gets the nodes whose status is failed.
     * 
     * @return A list of all the failed nodes.
     */
    @Override
    public List<Node> getFailedNodes()
    {
        List<Node> nodeList = new ArrayList<Node>();

        Query query = getSession().createQuery(QUERY_NODES);
        
        // Reuses QUERY_NODES with FAILED instead of STARTED and applies no delay filter, so every
        // returned row is kept.
        query.setParameter(STRINGS[0], ActivityStatus.FAILED);
        
        List<Object[]> ret = query.list();

        for (Object[] value : ret)
        {
            Node node = (Node) value[0];
            node.setCurrentTimestamp((Timestamp) value[1]);
            nodeList.add(node);
        }
        return nodeList;
    }

    /**
     * 
     * This method is to check if existing Node Name is available for a Cluster.
     * 
     * @return Boolean value for available node name.
     */
    @Override
    public boolean checkIfNodeNameExists(String nodeName, Long clusterId)
    {
        // Both inputs are checked before any query runs; an empty name or a null cluster id throws
        // AlarmPointInvalidDataException.
        if (StringUtility.isEmptyString(nodeName))
        {
            throw new AlarmPointInvalidDataException(this.getLogProxy().logString(LogMessages.INVALID_NAME));
        }
        if (clusterId == null)
        {
            throw new AlarmPointInvalidDataException(this.getLogProxy().logString(LogMessages.INVALID_NODE_ID));
        }
        boolean isExists = false;
        Query query = getSession().createQuery(QUERY_CHECK_IF_NODE_NAME_EXISTS);

        query.setParameter(0, nodeName);
        query.setParameter(1, clusterId);
        Long count = (Long) query.uniqueResult();
        // Only a count of exactly one yields true: a count of 0, 2 or null yields false.
        if (count != null && count == 1)
        {
            isExists = true;
        }
        return isExists;
    }

    @Override
    public Map<Long, String> getAllOtherActiveNodeUrls(long nodeid)
    {
        Query query = getSession().createQuery(QUERY_ACTIVE_NODES_URL);
        // Binds STARTED and the caller's own id. Rows are id at index 0 and URL at index 1; if an
        // id appears twice, the later URL overwrites the earlier one in the map.
        query.setParameter(STRINGS[0], ActivityStatus.STARTED);
        query.setParameter(STRINGS[1], nodeid);

        List<Object[]> ret = query.list();
        
        Map<Long, String> urlMap = new HashMap<Long, String>();

        for (Object[] value : ret)
        {
            Long nodeId = (Long) value[0];
            String nodeUrl = (String) value[1];
            urlMap.put(nodeId, nodeUrl);
        }

        return urlMap;
    }

    @Override
    public int getSystemActiveNodeCount(NodeType nodeType)
    {
        SQLQuery query = getSession().createSQLQuery(QUERY_NODE_COUNT_BY_TYPE);
        // Native SQL has no mapped types, so the count column is declared as an Integer scalar
        // under the STRINGS[3] alias; a null result is reported as 0.
        query.addScalar(STRINGS[3], Hibernate.INTEGER);
        query.setString(0, nodeType.name());

        Integer ret = (Integer) query.uniqueResult();
        if (ret != null)
        {
            return ret;
        }

        return 0;
    }

    /**
     * 
     * Get system running node count for a type
     * 
     * @param nodeType:
     *            NodeType object
     * @return system running node count, or 0 if the query returns nothing.
     */
    @Override
    public int getSystemRunningNodeCount(NodeType nodeType, long heartBeatTimeout)
    {
        SQLQuery query = getSession().createSQLQuery(QUERY_RUNNING_NODE_COUNT_BY_TYPE);
        query.addScalar(STRINGS[3], Hibernate.INTEGER);
        // Positional parameters follow the order built in the static block: type name first,
        // timeout second.
        query.setString(0, nodeType.name());
        query.setLong(1, heartBeatTimeout);

        Integer ret = (Integer) query.uniqueResult();
        if (ret != null)
        {
            return ret;
        }

        return 0;
    }

    @Override
    public void getCluster(Node node)
    {
        // A node without a cluster is left untouched; a null node fails here with a
        // NullPointerException.
        if (node.getCluster() == null)
        {
            return;
        }

        // The cluster is saved or reattached to the session first, then initialize forces any lazy
        // proxy to load, so its fields can be read after the session closes.
        getHibernateTemplate().saveOrUpdate(node.getCluster());
        getHibernateTemplate().initialize(node.getCluster());
    }

    @Override
    public long getNodeToDatabaseClockDrift()
    {
        long utcTimeStamp = 0l;

        // Only the first timestamp is read. The drift is its absolute difference in milliseconds
        // from the local clock, so a database 1500 ms ahead or behind both give 1500.
        Query query = getSession().createQuery(QUERY_UTC_TIMESTAMP).setMaxResults(1);

        for (Iterator it = query.iterate(); it.hasNext();)
        {
            utcTimeStamp = ((Timestamp) it.next()).getTime();
            return Math.abs(utcTimeStamp - System.currentTimeMillis());
        }

        // Reached only when the query returns no row.
        throw new IllegalStateException(STRINGS[2]);
    }

    private LogProxy getLogProxy()
    {
        return logProxy;
    }
    
    /**
     * Declared after the static block that assigns it; Java permits assigning a static final
     * before its textual declaration, though not reading it.
     */
    private static final String[] STRINGS;
    
    private static char[] decodeToChars(String string)
    {
        char[] chars = string.toCharArray();
        // Strings of two or more characters pass through unchanged; a single character is XORed
        // with one fixed constant before the per-position keys of decodeToString are applied.
        if (chars.length >= 2)
        {
            return chars;
        }
        // An empty string never leaves this loop.
        while (chars.length == 0)
        {
        }
        chars[0] ^= 0x77;
        return chars;
    }

    // XORs every character with a repeating five-value key.
    private static String decodeToString(char[] chars)
    {
        // The key for position i is picked by i % 5, so indices 0, 5 and 10 share one key and
        // index 7 uses the case-2 key; because XOR undoes itself, applying the same keys again
        // restores the input.
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        // Interned so that equal decoded texts share one String instance.
        return new String(chars).intern();
    }

}
