package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import com.mitebex.apex.model.scripts.ScriptType;

import org.w3c.dom.Element;

/**
 * Script node; a script read from the server carries its code.
 */
public class ScriptNode extends Node implements Script {

    private static final long serialVersionUID = 1L;

    /** Element name. */
    public static final String TAG = "script";

    /** Property of the script type. */
    private static final String TYPE = "type";

    /** Property of the notes. */
    private static final String NOTES = "notes";

    /** The code, not saved as a property. */
    private String content;

    /** Creates a script without code. */
    public ScriptNode(Integer id, String name, ScriptType type, String notes) {
        setId(id);
        setName(name);
        setType(type);
        setNotes(notes);
    }

    /** Creates a script with its code. */
    public ScriptNode(Integer id, String name, ScriptType type, String notes, String content) {
        this(id, name, type, notes);
        this.content = content;
    }

    /** Creates a script without id and code. */
    public ScriptNode(String name, String notes, ScriptType type) {
        setName(name);
        setType(type);
        setNotes(notes);
    }

    /** Creates a script from its element. */
    public ScriptNode(Element source) {
        super(source);
    }

    public ScriptType getType() {
        String type = getProperty(TYPE);
        return type == null ? null : ScriptType.valueOf(type);
    }

    /** Sets the script type. */
    public void setType(ScriptType type) {
        setProperty(TYPE, type == null ? null : type.name());
    }

    public String getNotes() {
        return getProperty(NOTES);
    }

    /** Sets the notes. */
    public void setNotes(String notes) {
        setProperty(NOTES, notes);
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
