package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.ScriptObjectDAO;
import com.mitebex.foundation.interpreter.invoqscript.ScriptObject;
import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectId;
import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectProxy;

import java.util.Collection;
import java.util.List;

/**
 * Hibernate implementation of the ScriptObjectDAO interface: a script object is stored in serialized form
 * as a ScriptObjectProxy, found by its scope key and name.
 */
public class ScriptObjectDAOImpl extends ScriptDAO implements ScriptObjectDAO {

    @Override
    public void saveOrUpdateScriptObject(ScriptObject scriptObject) {
        ScriptObjectProxy proxy = getScriptObjectProxy(scriptObject.getObjectId());
        if (proxy == null) {
            proxy = new ScriptObjectProxy(scriptObject);
        } else {
            proxy.setScriptObject(scriptObject);
        }
        getHibernateTemplate().saveOrUpdate(proxy);
    }

    @Override
    public void saveOrUpdateScriptObject(Collection<ScriptObject> scriptObjects) {
        for (ScriptObject scriptObject : scriptObjects) {
            saveOrUpdateScriptObject(scriptObject);
        }
    }

    @Override
    public ScriptObject getScriptObject(ScriptObjectId id) {
        ScriptObjectProxy proxy = getScriptObjectProxy(id);
        return proxy == null ? null : proxy.getScriptObject();
    }

    @Override
    public ScriptObject getScriptObject(String scopeKey) {
        List<?> proxies = findByScopeKey(scopeKey);
        return proxies.isEmpty() ? null : ((ScriptObjectProxy) proxies.get(0)).getScriptObject();
    }

    @Override
    public ScriptObjectProxy getScriptObjectProxy(ScriptObjectId id) {
        List<?> proxies = queryScriptObject(id);
        return proxies.isEmpty() ? null : (ScriptObjectProxy) proxies.get(0);
    }

    @Override
    public void deleteScriptObject(ScriptObject scriptObject) {
        getHibernateTemplate().deleteAll(queryScriptObject(scriptObject.getObjectId()));
    }

    @Override
    public void deleteScriptObjects(String scopeKey) {
        getHibernateTemplate().deleteAll(findByScopeKey(scopeKey));
    }

    /** Returns the stored script objects of the scope key. */
    private List<?> findByScopeKey(String scopeKey) {
        return getHibernateTemplate().findByNamedParam(
                "from ScriptObjectProxy p where p.objectKey = :key order by p.id", "key", scopeKey);
    }
}
