package com.mitebex.foundation.interpreter.invoqscript.persistance;

import java.io.Serializable;

/**
 * Id of a script object: its scope key and name.
 */
public class ScriptObjectId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String objectKey;

    private final String name;

    /** Creates the id. */
    public ScriptObjectId(String objectKey, String name) {
        this.objectKey = objectKey;
        this.name = name;
    }

    /** Returns the scope key. */
    public String getObjectKey() {
        return objectKey;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScriptObjectId))
            return false;
        ScriptObjectId other = (ScriptObjectId) o;
        return equal(objectKey, other.objectKey) && equal(name, other.name);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (objectKey == null ? 0 : objectKey.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return objectKey + "/" + name;
    }
}
