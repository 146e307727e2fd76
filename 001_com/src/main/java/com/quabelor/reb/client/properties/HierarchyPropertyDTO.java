package com.quabelor.reb.client.properties;

/** The hierarchy property as created on the client. */
public class HierarchyPropertyDTO extends HierarchyProperty {

    private static final long serialVersionUID = 1L;

    protected HierarchyPropertyDTO() {
    }

    /** Creates the property. */
    public HierarchyPropertyDTO(String name) {
        super(name);
    }
}
