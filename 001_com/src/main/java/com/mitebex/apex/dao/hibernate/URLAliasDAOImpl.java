package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.URLAliasDAO;
import com.mitebex.apex.model.alias.URLAlias;
import com.mitebex.apex.model.alias.URLAliasImpl;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/** Hibernate implementation of the URLAliasDAO interface. */
public class URLAliasDAOImpl extends HibernateDaoSupport implements URLAliasDAO {

    @Override
    public URLAlias getURLAlias(Long id) {
        return id == null ? null : (URLAlias) getHibernateTemplate().get(URLAliasImpl.class, id);
    }

    @Override
    public URLAlias getURLAlias(String key) {
        List<?> aliases = getHibernateTemplate().findByNamedParam(
                "from URLAliasImpl a where a.key = :key", "key", key);
        return aliases.isEmpty() ? null : (URLAlias) aliases.get(0);
    }

    @Override
    public void saveOrUpdate(URLAlias urlAlias) {
        getHibernateTemplate().saveOrUpdate(urlAlias);
    }

    @Override
    public boolean isURLAliasKeyUnique(String key, Long id) {
        List<?> ids = getHibernateTemplate().findByNamedParam(
                "select a.id from URLAliasImpl a where a.key = :key", "key", key);
        for (Object other : ids) {
            if (id == null || !id.equals(other)) {
                return false;
            }
        }
        return true;
    }

    /** Deletes the expired aliases with their parameters. */
    @Override
    public void deleteExpiredAliases() {
        getHibernateTemplate().deleteAll(getHibernateTemplate().find("from URLAliasImpl a where a.expiryDate < ?",
                new Timestamp(System.currentTimeMillis())));
    }
}
