package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.model.scripts.ScriptType;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptTypeNode;

import org.w3c.dom.Element;

/**
 * Script type node of the workspace.
 */
public class WSScriptTypeNode extends ScriptTypeNode implements WSScriptType {

    private static final long serialVersionUID = 1L;

    /** Creates the node of the script type. */
    public WSScriptTypeNode(ScriptType type) {
        super(type);
    }

    /** Creates the node from its element. */
    public WSScriptTypeNode(Element source) {
        super(source);
    }
}
