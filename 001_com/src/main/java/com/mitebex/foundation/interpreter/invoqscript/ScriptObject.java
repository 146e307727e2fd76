package com.mitebex.foundation.interpreter.invoqscript;

import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectId;

/**
 * An object shared by scripts, known by its scope key and name.
 */
public interface ScriptObject {

    /** Returns the scope key. */
    String getObjectKey();

    /** Returns the name. */
    String getName();

    /** Returns the id: the scope key and the name. */
    ScriptObjectId getObjectId();
}
