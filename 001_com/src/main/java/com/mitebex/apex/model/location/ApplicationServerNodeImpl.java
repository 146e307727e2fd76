package com.mitebex.apex.model.location;

/**
 * An application server node.
 */
public class ApplicationServerNodeImpl extends NodeImpl {

    private static final long serialVersionUID = 1L;

    @Override
    public NodeType getType() {
        return NodeType.APPLICATION_SERVER;
    }
}
