package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.RootNode;

import org.w3c.dom.Element;

/**
 * Root node of the workspace.
 */
public class WSRootNode extends RootNode implements WSRoot {

    private static final long serialVersionUID = 1L;

    /** Creates a root with the name. */
    public WSRootNode(String name) {
        super(name);
    }

    /** Creates a root from its element. */
    public WSRootNode(Element source) {
        super(source);
    }
}
