package com.mitebex.apex.model.location;

/**
 * A notification server node.
 */
public class NotificationServerNodeImpl extends NodeImpl {

    private static final long serialVersionUID = 1L;

    @Override
    public NodeType getType() {
        return NodeType.NOTIFICATION_SERVER;
    }
}
