package com.mitebex.apex.dao;

import com.mitebex.foundation.interpreter.invoqscript.ScriptObject;
import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectId;
import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectProxy;

import java.util.Collection;

/** Data access for the persisted script objects of the script interpreter. */
public interface ScriptObjectDAO
{
    /** Saves a new script object or updates a stored one. */
    void saveOrUpdateScriptObject(ScriptObject scriptObject);

    /** Saves or updates the script objects. */
    void saveOrUpdateScriptObject(Collection<ScriptObject> scriptObjects);

    /** Returns the script object with the id, or null. */
    ScriptObject getScriptObject(ScriptObjectId id);

    /** Returns the script object of the scope key, or null. */
    ScriptObject getScriptObject(String scopeKey);

    /** Returns a proxy that loads the script object with the id when first used. */
    ScriptObjectProxy getScriptObjectProxy(ScriptObjectId id);

    /** Deletes the script object. */
    void deleteScriptObject(ScriptObject scriptObject);

    /** Deletes the script objects of the scope key. */
    void deleteScriptObjects(String scopeKey);
}
