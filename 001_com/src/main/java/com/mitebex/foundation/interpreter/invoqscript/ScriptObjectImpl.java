package com.mitebex.foundation.interpreter.invoqscript;

import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectId;

import java.io.Serializable;

/**
 * A plain script object.
 */
public class ScriptObjectImpl implements ScriptObject, Serializable {

    private static final long serialVersionUID = 1L;

    private String objectKey;

    private String name;

    public String getObjectKey() {
        return objectKey;
    }

    /** Sets the scope key. */
    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    public ScriptObjectId getObjectId() {
        return new ScriptObjectId(objectKey, name);
    }
}
