package com.mitebex.apex.services.alias;

import com.mitebex.apex.model.alias.URLAlias;
import com.mitebex.foundation.security.SymmetricCipher;
import java.util.Map;

/**
 * Creates and resolves URL aliases.
 */
public interface URLAliasService {

    /** Creates urlalias. */
    URLAlias createURLAlias(String host, String targetURL, int status);

    /** Creates urlalias. */
    URLAlias createURLAlias(String host, String targetURL, int status, String context, Map<String, String> parameters);

    /** Creates urlalias for REB. */
    URLAlias createURLAliasForREB(String host, long deviceNotificationId, String params);

    /** Creates urlalias for response. */
    URLAlias createURLAliasForResponse(String host, String path, String params);

    /** Returns the urlalias. */
    URLAlias getURLAlias(Long id);

    /** Returns the urlalias by key. */
    URLAlias getURLAliasByKey(String key);

    /** Returns the urlalias by key for REB. */
    URLAlias getURLAliasByKeyForREB(String encodedKey);

    /** Returns the response urlalias by key. */
    URLAlias getResponseURLAliasByKey(String encodedKey);

    /** Saves or updates the urlalias. */
    void saveOrUpdateURLAlias(URLAlias urlAlias);

    /** Tells whether it is urlalias key unique. */
    boolean isURLAliasKeyUnique(String key, Long id);

    /** Deletes expired aliases. */
    void deleteExpiredAliases();

    /** Sets the cipher. */
    void setCipher(SymmetricCipher cipher);

    /** Sets the add checksum. */
    void setAddChecksum(boolean addChecksum);
}
