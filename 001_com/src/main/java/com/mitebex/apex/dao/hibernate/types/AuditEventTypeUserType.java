package com.mitebex.apex.dao.hibernate.types;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;

/**
 * Maps the audit event type column (the discriminator of the audit event classes) to a String:
 * the padding of fixed-width columns is trimmed and a blank column reads as null.
 */
public class AuditEventTypeUserType extends AbstractBaseImmutableUserType {

    private static final int[] SQL_TYPES = { Types.VARCHAR };

    /** Creates the type. */
    public AuditEventTypeUserType() {
        super(String.class);
    }

    @Override
    public int[] sqlTypes() {
        return SQL_TYPES.clone();
    }

    /** Reads the trimmed type, or null. */
    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
        String type = rs.getString(names[0]);
        if (rs.wasNull() || type == null) {
            return null;
        }
        type = type.trim();
        return type.length() == 0 ? null : type;
    }

    /** Writes the trimmed type, or NULL. */
    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
        String type = value == null ? null : value.toString().trim();
        if (type == null || type.length() == 0) {
            st.setNull(index, Types.VARCHAR);
        } else {
            st.setString(index, type);
        }
    }
}
