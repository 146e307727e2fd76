package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import com.mitebex.apex.model.scripts.ScriptPackageType;

import org.w3c.dom.Element;

/**
 * Script package node.
 */
public class ScriptPackageNode extends Node implements ScriptPackage {

    private static final long serialVersionUID = 1L;

    /** Element name. */
    public static final String TAG = "package";

    /** Property of the package type. */
    private static final String TYPE = "type";

    /** Property of the description. */
    private static final String DESCRIPTION = "description";

    /** Creates a script package. */
    public ScriptPackageNode(Integer id, String name, ScriptPackageType type, String description) {
        setId(id);
        setName(name);
        setType(type);
        setDescription(description);
    }

    /** Creates a script package from its element. */
    public ScriptPackageNode(Element source) {
        super(source);
    }

    public ScriptPackageType getType() {
        String type = getProperty(TYPE);
        return type == null ? null : ScriptPackageType.valueOf(type);
    }

    /** Sets the package type. */
    public void setType(ScriptPackageType type) {
        setProperty(TYPE, type == null ? null : type.name());
    }

    public String getDescription() {
        return getProperty(DESCRIPTION);
    }

    /** Sets the description. */
    public void setDescription(String description) {
        setProperty(DESCRIPTION, description);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
