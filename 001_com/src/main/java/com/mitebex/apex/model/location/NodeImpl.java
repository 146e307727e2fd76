package com.mitebex.apex.model.location;

import com.mitebex.apex.component.node.manager.ActivityStatus;
import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.NodeComponentModel;
import com.mitebex.apex.model.Status;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of the server nodes.
 */
public abstract class NodeImpl extends AlarmPointModelObject implements Node {

    private static final long serialVersionUID = 1L;

    private String name;
    private Cluster cluster;
    private Set<NodeComponentModel> components;
    private Status status;
    private ActivityStatus activityStatus;
    private DeploymentStatus deploymentStatus;
    private String hostName;
    private String hostIP;
    private String url;
    private Timestamp heartbeat;
    private Timestamp currentTimestamp;
    private boolean deleted;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the kind of node; nodes of no particular kind have none. */
    @Override
    public NodeType getType() {
        return null;
    }

    @Override
    public Cluster getCluster() {
        return cluster;
    }

    @Override
    public void setCluster(Cluster cluster) {
        this.cluster = cluster;
    }

    @Override
    public Set<NodeComponentModel> getComponents() {
        if (components == null) {
            components = new HashSet<NodeComponentModel>();
        }
        return components;
    }

    @Override
    public void setComponents(Set<NodeComponentModel> components) {
        this.components = components;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public ActivityStatus getActivityStatus() {
        return activityStatus;
    }

    @Override
    public void setActivityStatus(ActivityStatus activityStatus) {
        this.activityStatus = activityStatus;
    }

    /** Returns the deployment status. */
    public DeploymentStatus getDeploymentStatus() {
        return deploymentStatus;
    }

    @Override
    public void setDeploymentStatus(DeploymentStatus deploymentStatus) {
        this.deploymentStatus = deploymentStatus;
    }

    /** Returns the host name. */
    public String getHostName() {
        return hostName;
    }

    @Override
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /** Returns the host IP address. */
    public String getHostIP() {
        return hostIP;
    }

    @Override
    public void setHostIP(String hostIP) {
        this.hostIP = hostIP;
    }

    /** Returns the URL of the node. */
    public String getURL() {
        return url;
    }

    @Override
    public void setURL(String url) {
        this.url = url;
    }

    /** Returns the time of the last heartbeat. */
    public Timestamp getHeartbeat() {
        return heartbeat;
    }

    /** Sets the time of the last heartbeat. */
    public void setHeartbeat(Timestamp heartbeat) {
        this.heartbeat = heartbeat;
    }

    /** Returns the database time at which the node was read. */
    public Timestamp getCurrentTimestamp() {
        return currentTimestamp;
    }

    @Override
    public void setCurrentTimestamp(Timestamp currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    /** A node that never beat, or that was read without a current time, has no delay. */
    @Override
    public long getHeartbeatDelay() {
        if (heartbeat == null || currentTimestamp == null) {
            return 0;
        }
        return currentTimestamp.getTime() - heartbeat.getTime();
    }

    @Override
    public boolean getIsDeleted() {
        return deleted;
    }

    @Override
    public void setIsDeleted(boolean value) {
        this.deleted = value;
    }
}
