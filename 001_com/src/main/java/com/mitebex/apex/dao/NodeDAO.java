package com.mitebex.apex.dao;

import com.mitebex.apex.component.node.manager.ActivityStatus;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.location.NodeType;
import java.util.List;
import java.util.Map;

/** Data access operations, implemented by NodeDAOImpl. */
public interface NodeDAO
{
    /** Get all nodes. */
    List<Node> getAllNodes();

    /** Get node by id. */
    Node getNodeById(long nodeId);

    /** Remove node. */
    void removeNode(Node node);

    /** Save or update. */
    void saveOrUpdate(Node node);

    /** Keep alive. */
    void keepAlive(Node node);

    /** Initial keep alive. */
    void initialKeepAlive(Node node);

    /** Update status. */
    void updateStatus(Node node, ActivityStatus status);

    /** Get failed nodes. */
    List<Node> getFailedNodes(long clockdrift);

    /** Get failed nodes. */
    List<Node> getFailedNodes();

    /** Check if node name exists. */
    boolean checkIfNodeNameExists(String nodeName, Long clusterId);

    /** Get all other active node urls. */
    Map<Long, String> getAllOtherActiveNodeUrls(long nodeid);

    /** Get system active node count. */
    int getSystemActiveNodeCount(NodeType nodeType);

    /** Get system running node count. */
    int getSystemRunningNodeCount(NodeType nodeType, long heartBeatTimeout);

    /** Get cluster. */
    void getCluster(Node node);

    /** Get node to database clock drift. */
    long getNodeToDatabaseClockDrift();
}
