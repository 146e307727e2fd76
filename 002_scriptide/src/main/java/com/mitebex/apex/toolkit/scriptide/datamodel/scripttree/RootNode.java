package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import org.w3c.dom.Element;

/**
 * Root node of a script tree.
 */
public class RootNode extends Node implements Root {

    private static final long serialVersionUID = 1L;

    /** Element name. */
    public static final String TAG = "workspace";

    /** Creates a root with the name. */
    public RootNode(String name) {
        setName(name);
    }

    /** Creates a root from its element. */
    public RootNode(Element source) {
        super(source);
    }

    /** Appends the node as the last child. */
    public void append(Node child) {
        add(child);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
