package com.quabelor.reb.client.properties;

import java.io.Serializable;

/** One value of a hierarchy level as shown in a list box. */
public class HierarchyListItemDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long nodeId;
    private String value;
    private boolean checked;

    /** Creates an empty item. */
    public HierarchyListItemDTO() {
    }

    /** Creates an item. */
    public HierarchyListItemDTO(long nodeId, String value, boolean checked) {
        this.nodeId = nodeId;
        this.value = value;
        this.checked = checked;
    }

    /** Returns the node id. */
    public long getNodeId() {
        return nodeId;
    }

    /** Returns the value. */
    public String getValue() {
        return value;
    }

    /** True when the value is checked. */
    public boolean isChecked() {
        return checked;
    }
}
