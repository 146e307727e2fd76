package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import com.mitebex.apex.model.scripts.ScriptType;

import org.w3c.dom.Element;

/**
 * Groups the scripts of one script type under a package version.
 */
public class ScriptTypeNode extends Node {

    private static final long serialVersionUID = 1L;

    /** Element name. */
    public static final String TAG = "scripttype";

    /** Property of the script type. */
    private static final String TYPE = "type";

    /** Creates the node of the script type. */
    public ScriptTypeNode(ScriptType type) {
        setProperty(TYPE, type.name());
    }

    /** Creates the node from its element. */
    public ScriptTypeNode(Element source) {
        super(source);
    }

    /** Returns the script type. */
    public ScriptType getType() {
        return ScriptType.valueOf(getProperty(TYPE));
    }

    /** Returns the name of the script type. */
    @Override
    public String getName() {
        return getType().toString();
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
