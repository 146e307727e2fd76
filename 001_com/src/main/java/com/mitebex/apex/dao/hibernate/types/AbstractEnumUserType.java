package com.mitebex.apex.dao.hibernate.types;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;

/**
 * Maps an enum to a VARCHAR column holding the constant's name. A null or blank column reads as null;
 * a name that is not a constant of the enum is an error.
 */
public abstract class AbstractEnumUserType<E extends Enum<E>> extends AbstractBaseImmutableUserType {

    private static final int[] SQL_TYPES = { Types.VARCHAR };
    private final Class<E> enumClass;

    /** Creates the type for the given enum. */
    protected AbstractEnumUserType(Class<E> enumClass) {
        super(enumClass);
        this.enumClass = enumClass;
    }

    @Override
    public int[] sqlTypes() {
        return SQL_TYPES.clone();
    }

    /** Reads the constant named in the column. */
    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
        String name = rs.getString(names[0]);
        if (rs.wasNull() || name == null || name.trim().length() == 0) {
            return null;
        }
        try {
            return Enum.valueOf(enumClass, name.trim());
        } catch (IllegalArgumentException e) {
            throw new HibernateException("Unknown " + enumClass.getSimpleName() + " value: " + name, e);
        }
    }

    /** Writes the name of the constant, or NULL. */
    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
        if (value == null) {
            st.setNull(index, Types.VARCHAR);
        } else if (enumClass.isInstance(value)) {
            st.setString(index, ((Enum<?>) value).name());
        } else {
            throw new HibernateException("Not a " + enumClass.getSimpleName() + ": " + value.getClass().getName());
        }
    }
}
