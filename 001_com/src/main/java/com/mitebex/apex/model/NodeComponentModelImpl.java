package com.mitebex.apex.model;

import com.mitebex.apex.component.ComponentType;
import com.mitebex.apex.component.node.manager.ActivityStatus;
import com.mitebex.apex.model.location.Node;

/**
 * A component (service) running on a server node.
 */
public class NodeComponentModelImpl extends AlarmPointModelObject implements NodeComponentModel {

    private static final long serialVersionUID = 1L;

    private String name;
    private ComponentType type;
    private Node node;
    private ActivityStatus activityStatus;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public ComponentType getType() {
        return type;
    }

    @Override
    public void setType(ComponentType type) {
        this.type = type;
    }

    @Override
    public Node getNode() {
        return node;
    }

    @Override
    public void setNode(Node node) {
        this.node = node;
    }

    @Override
    public ActivityStatus getActivityStatus() {
        return activityStatus;
    }

    @Override
    public void setActivityStatus(ActivityStatus activityStatus) {
        this.activityStatus = activityStatus;
    }
}
