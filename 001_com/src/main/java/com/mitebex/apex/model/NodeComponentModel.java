package com.mitebex.apex.model;

import com.mitebex.apex.component.ComponentType;
import com.mitebex.apex.component.node.manager.ActivityStatus;
import com.mitebex.apex.model.location.Node;

/**
 * A component (service) running on a server node.
 */
public interface NodeComponentModel {

    /** Returns the database id. */
    long getId();

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the component type. */
    ComponentType getType();

    /** Sets the component type. */
    void setType(ComponentType type);

    /** Returns the node the component runs on. */
    Node getNode();

    /** Sets the node the component runs on. */
    void setNode(Node node);

    /** Returns the activity status. */
    ActivityStatus getActivityStatus();

    /** Sets the activity status. */
    void setActivityStatus(ActivityStatus activityStatus);
}
