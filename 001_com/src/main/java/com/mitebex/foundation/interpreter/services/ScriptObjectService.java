package com.mitebex.foundation.interpreter.services;

import com.mitebex.foundation.interpreter.invoqscript.ScriptObject;
import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectId;

import java.util.Collection;

/**
 * Keeps the objects that scripts share.
 */
public interface ScriptObjectService {

    /** Saves the object. */
    void saveOrUpdateObject(ScriptObject item);

    /** Saves the objects. */
    void saveOrUpdateObject(Collection<ScriptObject> items);

    /** Returns the object with the id, or null. */
    ScriptObject getObject(ScriptObjectId id);

    /** Returns the object of the scope key, or null. */
    ScriptObject getScriptObject(String scopeKey);

    /** Deletes the object of the scope key with the name. */
    void deleteObject(String scopeKey, String name);

    /** Deletes the objects of the scope key. */
    void deleteObjects(String scopeKey);
}
