/*
 * Stamps the current user id onto auditable data in two ways: Hibernate entity callbacks write it
 * into a matching property of AuditableModelObject state, and onPrepareStatement rewrites SQL
 * handled as StatementType.UPDATE or INSERT for tables listed in AuditableTableRegistry. Both
 * paths get the id from getUserId, which prefers internalUserId and otherwise asks
 * LoggedInUserRegistry. Property names, SQL prefixes and fragments all come from STRINGS, which
 * decode fills when the class loads. The registries are injected through setters and should be set
 * before Hibernate uses the interceptor; without a table registry no SQL is rewritten.
 */
package com.mitebex.apex.dao.hibernate.interceptors;

import com.mitebex.apex.model.AuditableModelObject;
import com.mitebex.apex.model.AuditableTableRegistry;
import com.mitebex.apex.model.registry.LoggedInUserRegistry;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

public class ApplicationAuditInterceptor extends EmptyInterceptor {
    private static final long serialVersionUID = -696148275429520368L;

    // Encoded string table, decoded once when the class is loaded
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    protected final Log logger = LogFactory.getLog(getClass());

    private LoggedInUserRegistry loggedInUserRegistry;
    private AuditableTableRegistry auditableTableRegistry;
    /**
     * Rebuilt on every onPrepareStatement call from the table registry; the table name token taken
     * from the SQL is checked against it by exact contains.
     */
    private Collection<String> auditableTables;

    // Allow the setting of an arbitrary internal user id
    private Long internalUserId;

    /**
     * XORs each character with one of five fixed keys, chosen by its position modulo 5, and
     * interns the result. An empty input gives an empty string, and applying the same XOR twice
     * restores the input.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int ii = 0; ii < chars.length; ii++) {
            final int key;
            switch (ii % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[ii] = (char) (chars[ii] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void onDelete(final Object entity, final Serializable id, final Object[] state, final String[] propertyNames, final Type[] types) {

        // onDelete returns nothing, so Hibernate is not told whether updateWebUpdated changed the
        // state array here.
        if (entity instanceof AuditableModelObject) {
            if (entity instanceof AuditableModelObject) {
                updateWebUpdated(state, propertyNames);
            }
        }
    }

    @Override
    public boolean onSave(final Object entity, final Serializable id, final Object[] state, final String[] propertyNames, final Type[] types) {

        // Returning true tells Hibernate the state array was changed so the new value is used;
        // false means it was left as is.
        if (entity instanceof AuditableModelObject) {
            return updateWebUpdated(state, propertyNames);
        }

        return false;
    }

    @Override
    public boolean onFlushDirty(final Object entity, final Serializable id, final Object[] currentState, final Object[] previousState,
            final String[] propertyNames, final Type[] types) {

        if (entity instanceof AuditableModelObject) {
            return updateWebUpdated(currentState, propertyNames);
        }

        return false;
    }

    @Override
    public void onCollectionRemove(final Object entity, final Serializable id) {
    }

    @Override
    public void onCollectionUpdate(final Object entity, final Serializable id) {
    }

    @Override
    public void onCollectionRecreate(final Object entity, final Serializable id) {
    }

    /**
     * Walks state and propertyNames in parallel and writes the user id into the first property
     * whose name matches STRINGS[8], ignoring case, then returns true. If nothing matches, state
     * is untouched and false is returned. propertyNames must be at least as long as state.
     */
    private boolean updateWebUpdated(final Object[] state, final String[] propertyNames) {
        for (int ii = 0; ii < state.length; ii++) {
            if (propertyNames[ii].equalsIgnoreCase(STRINGS[8])) {
                state[ii] = getUserId();

                return true;
            }
        }
        return false;
    }

    /**
     * Gives the zero-based position of the table name among the space-split SQL tokens; the base
     * value -1 means no position, which makes getTableName return an empty name.
     */
    private enum StatementType {
        INSERT {
            @Override
            public int getTableNameIdx() {
                return 2;
            }
        },
        UPDATE {
            @Override
            public int getTableNameIdx() {
                return 1;
            }
        },
        DELETE {
            @Override
            public int getTableNameIdx() {
                return 2;
            }
        };

        public int getTableNameIdx() {
            return -1;
        }
    };

    public ApplicationAuditInterceptor() {
        super();

    }

    @Override
    public String onPrepareStatement(final String sql) {
        if (logger.isDebugEnabled()) logger.debug(STRINGS[6] + sql + STRINGS[4]);
        // Statements starting with STRINGS[3] skip every audit check and are returned as given.
        if (!sql.startsWith(STRINGS[3])) {
            // Rebuilding from the registry on each call means registry changes take effect on the
            // next statement; with no registry the set is empty and no table matches.
            if (auditableTableRegistry == null) auditableTables = new HashSet<String>();
            else auditableTables = auditableTableRegistry.getDisplayNameTableNameMap().values();

            // The prefix check is case-sensitive startsWith, while the table lookup compares the
            // name token exactly.
            if (sql.startsWith(STRINGS[2])) {
                final String tableName = getTableName(sql, StatementType.UPDATE);

                if (auditableTables.contains(tableName)) {
                    if (logger.isDebugEnabled()) logger.debug(STRINGS[1] + tableName + STRINGS[5] + getUserId() + "");
                    return injectWebUpdated(sql, tableName, StatementType.UPDATE);
                } else return sql;

            }

            if (sql.startsWith(STRINGS[7])) {
                final String tableName = getTableName(sql, StatementType.INSERT);
                if (auditableTables.contains(tableName)) {
                    if (logger.isDebugEnabled()) logger.debug(STRINGS[0] + tableName + STRINGS[5] + getUserId() + "");
                    return injectWebUpdated(sql, tableName, StatementType.INSERT);
                } else return sql;
            }
        }

        return sql;
    }

    private String injectWebUpdated(final String sql, final String tableName, final StatementType type) {
        final StringBuilder modified = new StringBuilder(500);
        // Any SQL that already contains STRINGS[12] comes back unchanged, whatever its type.
        if (sql.contains(STRINGS[12])) return sql;

        if (type == StatementType.UPDATE) {
            // Splitting on single spaces and rejoining puts one space after every token, so the
            // result ends with a trailing space. STRINGS[9] and the user id are inserted before
            // each token equal to STRINGS[10], ignoring case.
            final String[] tokens = sql.split(" ");

            for (int ii = 0; ii < tokens.length; ii++) {
                if (!tokens[ii].equalsIgnoreCase(STRINGS[10])) {
                    modified.append(tokens[ii]);
                    modified.append(" ");
                    continue;
                }

                modified.append(STRINGS[9]);
                modified.append(getUserId());
                modified.append(" ");
                modified.append(tokens[ii]);
                modified.append(" ");
            }
        } else if (type == StatementType.INSERT) {

            // The SQL is cut at two indexes: STRINGS[11] goes before the first, and the user id is
            // appended just before the second, followed by the rest of the statement.
            int openBarenIndex = sql.indexOf("");
            int closeBarenIndex = sql.indexOf("", openBarenIndex + 1);
            modified.append(sql.substring(0, openBarenIndex));
            modified.append(STRINGS[11]);
            modified.append(sql.substring(openBarenIndex, closeBarenIndex));
            modified.append("");
            modified.append(getUserId());
            modified.append(sql.substring(closeBarenIndex));
        } else return "";

        return modified.toString();
    }

    /**
     * Example: for tokens [a, b, c, d], UPDATE picks b and INSERT picks c. A statement with only
     * two tokens gives INSERT an empty name, and so does the base index -1.
     */
    private String getTableName(final String sql, final StatementType type) {
        final String[] tokens = sql.split(" ");

        final int tableNameIdx = type.getTableNameIdx();
        if (tableNameIdx < tokens.length && tableNameIdx != -1) return tokens[type.getTableNameIdx()];

        return "";
    }

    public LoggedInUserRegistry getLoggedInUserRegistry() {
        return loggedInUserRegistry;
    }

    public void setLoggedInUserRegistry(final LoggedInUserRegistry loggedInUserRegistry) {
        this.loggedInUserRegistry = loggedInUserRegistry;
    }

    /**
     * internalUserId overrides the logged-in user when set; otherwise loggedInUserRegistry must be
     * set, or this call throws NullPointerException.
     */
    private Long getUserId() {
        return getInternalUserId() != null ? getInternalUserId() : getLoggedInUserRegistry().getLoggedInUserId();
    }

    public AuditableTableRegistry getAuditableTableRegistry() {
        return auditableTableRegistry;
    }

    public void setAuditableTableRegistry(final AuditableTableRegistry auditableTableRegistry) {
        this.auditableTableRegistry = auditableTableRegistry;
    }

    public Long getInternalUserId() {
        return internalUserId;
    }

    /**
     * Setting null switches back to looking up the logged-in user through the registry.
     */
    public void setInternalUserId(final Long internalUserId) {
        this.internalUserId = internalUserId;
    }
}
