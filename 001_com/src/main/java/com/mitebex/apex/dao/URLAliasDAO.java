package com.mitebex.apex.dao;

import com.mitebex.apex.model.alias.URLAlias;

/** Data access for URL aliases (short keys that stand for long URLs). */
public interface URLAliasDAO
{
    /** Returns the alias with the id, or null. */
    URLAlias getURLAlias(Long id);

    /** Returns the alias with the key, or null. */
    URLAlias getURLAlias(String key);

    /** Saves a new alias or updates a stored one. */
    void saveOrUpdate(URLAlias urlAlias);

    /** Tells whether no alias other than the one with the id has the key. */
    boolean isURLAliasKeyUnique(String key, Long id);

    /** Deletes the aliases whose time has run out. */
    void deleteExpiredAliases();
}
