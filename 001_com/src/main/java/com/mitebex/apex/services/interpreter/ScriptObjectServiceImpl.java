/*
 * Implements the script object service by delegating each save, lookup and delete to an injected
 * ScriptObjectDAO. The DAO must be set through setScriptObjectDAO before any other method is
 * called. Until then, getScriptObjectDAO returns null and every delegating call throws
 * NullPointerException.
 */
package com.mitebex.apex.services.interpreter;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.ScriptObjectDAO;
import com.mitebex.foundation.interpreter.invoqscript.ScriptObject;
import com.mitebex.foundation.interpreter.invoqscript.ScriptObjectImpl;
import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectId;
import com.mitebex.foundation.interpreter.services.ScriptObjectService;

import java.util.Collection;

public class ScriptObjectServiceImpl extends AlarmPointObject
  implements ScriptObjectService
{
  public static int flag = 0;

  private ScriptObjectDAO scriptObjectDAO;

  public void saveOrUpdateObject(ScriptObject item)
  {
    getScriptObjectDAO().saveOrUpdateScriptObject(item);
  }

  public void saveOrUpdateObject(Collection<ScriptObject> items)
  {
    getScriptObjectDAO().saveOrUpdateScriptObject(items);
  }

  public ScriptObject getObject(ScriptObjectId id)
  {
    return getScriptObjectDAO().getScriptObject(id);
  }

  public ScriptObject getScriptObject(String scopeKey)
  {
    return getScriptObjectDAO().getScriptObject(scopeKey);
  }

  /**
   * The DAO offers deletion only by object, so a ScriptObjectImpl is built that carries only the
   * scope key and name needed to identify the target.
   */
  public void deleteObject(String scopeKey, String name)
  {
    int flagValue = flag;
    ScriptObjectImpl scriptObject = new ScriptObjectImpl();
    scriptObject.setObjectKey(scopeKey);
    scriptObject.setName(name);
    getScriptObjectDAO().deleteScriptObject(scriptObject);
    if (flagValue != 0)
      AlarmPointObject.z = !AlarmPointObject.z;
  }

  /**
   * Unlike deleteObject, this passes only the scope key, so it targets every object under that key
   * rather than one named object.
   */
  public void deleteObjects(String scopeKey)
  {
    getScriptObjectDAO().deleteScriptObjects(scopeKey);
  }

  /**
   * No null check is made here, so callers of this getter also get null before the DAO is
   * injected.
   */
  public ScriptObjectDAO getScriptObjectDAO()
  {
    return this.scriptObjectDAO;
  }

  public void setScriptObjectDAO(ScriptObjectDAO scriptObjectDAO) {
    this.scriptObjectDAO = scriptObjectDAO;
  }
}
