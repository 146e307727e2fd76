package com.mitebex.apex.model.location;

import com.mitebex.apex.component.node.manager.ActivityStatus;
import com.mitebex.apex.model.DurableModelObject;
import com.mitebex.apex.model.NodeComponentModel;
import com.mitebex.apex.model.Status;

import java.sql.Timestamp;
import java.util.Set;

/**
 * A server node of a cluster: its address, state, heartbeat and components.
 */
public interface Node extends DurableModelObject {

    /** Returns the database id. */
    long getId();

    /** Sets the database id. */
    void setId(long id);

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the kind of node. */
    NodeType getType();

    /** Returns the cluster of the node. */
    Cluster getCluster();

    /** Sets the cluster of the node. */
    void setCluster(Cluster cluster);

    /** Returns the components of the node. */
    Set<NodeComponentModel> getComponents();

    /** Sets the components of the node. */
    void setComponents(Set<NodeComponentModel> components);

    /** Sets the status. */
    void setStatus(Status status);

    /** Returns the status. */
    Status getStatus();

    /** Sets the activity status. */
    void setActivityStatus(ActivityStatus activityStatus);

    /** Returns the activity status. */
    ActivityStatus getActivityStatus();

    /** Sets the deployment status. */
    void setDeploymentStatus(DeploymentStatus deploymentStatus);

    /** Sets the host name. */
    void setHostName(String hostName);

    /** Sets the host IP address. */
    void setHostIP(String hostIP);

    /** Sets the URL of the node. */
    void setURL(String url);

    /** Sets the database time at which the node was read (to measure the heartbeat delay against). */
    void setCurrentTimestamp(Timestamp currentTimestamp);

    /** Returns the milliseconds between the last heartbeat and the current timestamp. */
    long getHeartbeatDelay();
}
