/*
 * Maps a GwtFriendlyUuid property to one BIGINT column for Hibernate. Reading fetches the column
 * as a BigDecimal, truncates it to a BigInteger and hands it to GwtFriendlyUuidServerSideHelper,
 * which builds the GwtFriendlyUuid from its base-16 digits. Writing goes the other way: the helper
 * parses the UUID's non-dash characters as hex into a number that is bound as a BigDecimal. SQL
 * NULL maps to a null UUID in both directions.
 */
package com.quabelor.reb.services.hibernate.types;

import com.mitebex.apex.dao.hibernate.types.AbstractBaseImmutableUserType;
import com.quabelor.reb.helper.GwtFriendlyUuid;
import com.quabelor.reb.services.hibernate.GwtFriendlyUuidServerSideHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.HibernateException;

/**
 * Provides binding between a numeric database column and <code>GwtFriendlyUuid</code>. Used
 * in mapping GwtFriendlyUuid in Hibernate to numeric database columns
 */
public class UuidAsNumberUserType extends AbstractBaseImmutableUserType
{


    /**
     * The same constant is reported by sqlTypes and passed to setNull, so the declared column type
     * and the null binding agree.
     */
    private static final int FIELD_TYPE = java.sql.Types.BIGINT;

    public UuidAsNumberUserType()
    {
        super( GwtFriendlyUuid.class );
    }

    @Override
    public int[] sqlTypes()
    {
        // One entry, because the value occupies a single column.
        int[] types =
                { FIELD_TYPE };
        return types;
    }

    @Override
    public GwtFriendlyUuid nullSafeGet( ResultSet resultSet, String[] names, Object owner ) throws HibernateException, SQLException
    {
        GwtFriendlyUuid theUuid = null;
        // Only the first column name is read, matching the single type in sqlTypes.
        final BigDecimal decimalFromDb = resultSet.getBigDecimal( names[0] );
        // wasNull is checked right after the get, and a null BigDecimal is also guarded, so SQL
        // NULL leaves the result null.
        if( !resultSet.wasNull() && decimalFromDb != null )
        {
            // toBigInteger drops any fraction. For example, 255.9 becomes 255, which the helper
            // renders as hex "ff" left-padded with zeros to 32 digits.
            final BigInteger bigIntRepresentation = decimalFromDb.toBigInteger();
            theUuid = GwtFriendlyUuidServerSideHelper.convertToGwtFriendlyUuid( bigIntRepresentation );
        }

        return theUuid;
    }

    @Override
    public void nullSafeSet( PreparedStatement preparedStatement, Object value, int index ) throws HibernateException, SQLException
    {
        // A non-null value of any other type is rejected with IllegalArgumentException before the
        // cast below can throw ClassCastException.
        if( value != null && !( value instanceof GwtFriendlyUuid ) ){
            throw new IllegalArgumentException( invalidTypeMessage );
        }

        if( value == null ){
            preparedStatement.setNull( index, FIELD_TYPE );
        } else {
            final GwtFriendlyUuid gwtFriendlyUuid = (GwtFriendlyUuid)value;
            // A UUID whose digits are zeros ending in "ff" binds as 255. A non-hex character makes
            // the BigInteger constructor throw NumberFormatException.
            preparedStatement.setBigDecimal( index, new BigDecimal( GwtFriendlyUuidServerSideHelper.convertToBigInteger( gwtFriendlyUuid) ) );
        }

    }
    public static int counter;

    private static final String invalidTypeMessage;

    static{
        // Set once at class load by passing the literal's characters through fromKeyedChars.
        invalidTypeMessage = fromKeyedChars( "".toCharArray() );
    }

    // Decoding of the obfuscated string constants.
    private static String fromKeyedChars( char[] chars )
    {
        // Each character is XORed with one of five fixed keys chosen by its index modulo 5, and
        // the resulting string is interned.
        for( int i = 0; i < chars.length; i++ ){
            int key;
            switch( i % 5 ){
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }

        return new String( chars ).intern();
    }
}
