/*
 * Base for DAOs that read persisted script objects, giving subclasses Hibernate session access and
 * one lookup by ScriptObjectId. queryScriptObject binds the id's object key and name to the two
 * named parameters in PARAM_NAMES and returns the raw result list. Its static strings are built
 * once at class load with its own private prepare and decode, whose masks differ from those of the
 * same-named helpers in ScriptContextDAOImpl.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectId;
import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectProxy;
import com.mitebex.foundation.interpreter.invoqscript.processor.ScriptVariable;

import java.util.List;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Base DAO for Dao that need to access persisted invoqscript objects
 * 
 */
public class ScriptDAO extends HibernateDaoSupport
{
    /**
     * Holds two parameter names; queryScriptObject binds index 0 to the object key and index 1 to
     * the name.
     */
    private static final String[] PARAM_NAMES =
    { decode( prepare( "" ) ), decode( prepare( "" ) ) };
    protected static String SCRIPT_VAR_CLASS = ScriptVariable.class.getName();
    protected static String SCRIPT_OBJ_CLASS = ScriptObjectProxy.class.getName();
    /**
     * Relies on SCRIPT_OBJ_CLASS being initialized above it, since static fields are set in
     * declaration order.
     */
    protected static String HSQL_GET_OBJECT_BY_NAME = decode( prepare( "" ) ) + SCRIPT_OBJ_CLASS
            + decode( prepare( "" ) );

    protected List queryScriptObject( ScriptObjectId id )
    {
        Query query = getSession().createQuery( HSQL_GET_OBJECT_BY_NAME );
        // If the two names are swapped, the key and name are bound to the wrong parameters and the
        // lookup returns the wrong rows.
        query.setString( PARAM_NAMES[0], id.getObjectKey() );
        query.setString( PARAM_NAMES[1], id.getName() );

        return query.list();
    }

    // a single character string gets an extra mask before decoding
    private static char[] prepare( String s )
    {
        char[] chars = s.toCharArray();
        // A single character is first XORed with 0x10, so in decode it is masked twice: 0x10, then
        // key 3.
        if ( chars.length == 1 )
        {
            chars[0] ^= 0x10;
        }
        return chars;
    }

    // unmasks the characters with a repeating five value key
    private static String decode( char[] chars )
    {
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            // The key follows the index modulo 5; for example, index 8 gives 8 % 5 = 3, so key 37.
            switch ( i % 5 )
            {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        // The array is overwritten in place and the result is interned.
        return new String( chars ).intern();
    }
}
