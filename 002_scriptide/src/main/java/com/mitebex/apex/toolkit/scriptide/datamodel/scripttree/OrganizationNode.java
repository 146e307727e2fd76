package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import org.w3c.dom.Element;

/**
 * Organization node.
 */
public class OrganizationNode extends Node implements Organization {

    private static final long serialVersionUID = 1L;

    /** Element name. */
    public static final String TAG = "organization";

    /** Creates an organization. */
    public OrganizationNode(int id, String name) {
        setId(Integer.valueOf(id));
        setName(name);
    }

    /** Creates an organization from its element. */
    public OrganizationNode(Element source) {
        super(source);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
