/*
 * Persists and loads InterpreterContext objects through Hibernate, using the session and template
 * helpers that ScriptDAO inherits from HibernateDaoSupport. The query strings are built once at
 * class load by joining masked fragments around the InterpreterContext class name; each call then
 * binds positional or named parameters. Lookups by interpreter id use the first matching row and
 * throw ScriptPersistanceException when there is none, while deleteInterpreter lets a missing row
 * pass. Runnable lookups take a team id and the current time as a UTC timestamp. The context-list
 * lookups clear the start-now flag and stamp a new wakeup time on each result, and
 * wakeupInterpreters sets that flag and saves each context.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.ScriptContextDAO;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.foundation.interpreter.invoqscript.exceptions.ScriptPersistanceException;
import com.mitebex.foundation.interpreter.invoqscript.processor.InterpreterContext;
import com.mitebex.foundation.log.LogProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.Query;

public class ScriptContextDAOImpl extends ScriptDAO implements ScriptContextDAO
{
    /**
     * Declared before the query strings because static initializers run in textual order; if it
     * were moved below them, the concatenations would embed the text null instead of the class
     * name.
     */
    private static String SCRIPT_CONTEX_CLASS = InterpreterContext.class.getName();
    private static String HSQL_GET_CONTEXT_BY_INTID = decode( prepare( "" ) ) + SCRIPT_CONTEX_CLASS
            + decode( prepare( "" ) );
    private static String HSQL_GET_RUNABLE_CONTEXT = decode( prepare( "" ) ) + SCRIPT_CONTEX_CLASS
            + decode( prepare( "" ) );
    private static String HSQL_GET_CONTEXT_BY_INTIDS = decode( prepare( "" ) ) + SCRIPT_CONTEX_CLASS
            + decode( prepare( "" ) );
    private static String HSQL_GET_ALL_CONTEXT = decode( prepare( "" ) ) + SCRIPT_CONTEX_CLASS;
    private static String HSQL_GET_RUNABLE_ID = decode( prepare( "" ) ) + SCRIPT_CONTEX_CLASS
            + decode( prepare( "" ) );
    private static String HSQL_GET_CONTEXTS = decode( prepare( "" ) ) + SCRIPT_CONTEX_CLASS
            + decode( prepare( "" ) );
    /**
     * Name of the list parameter that both getInterpreterContexts and wakeupInterpreters bind.
     */
    private static final String PARAM_LIST_NAME = decode( prepare( "" ) );
    /**
     * Keyed by the runtime class, so a subclass instance logs under its own name.
     */
    private LogProxy logProxy = new LogProxy( getClass() );

    public void saveOrUpdateScriptContext( InterpreterContext context ) throws ScriptPersistanceException
    {
        // Both save entry points go through doSaveScriptContext, which rejects a null context
        // before any save.
        doSaveScriptContext( context, true );
    }

    public void saveNotPersistantedScriptContext( InterpreterContext context )
    {
        doSaveScriptContext( context, false );
    }

    public InterpreterContext getScriptContext( String interID ) throws ScriptPersistanceException
    {
        InterpreterContext rc = null;

        // If several rows match, only the first is used; a null or empty list leaves rc null and
        // raises the exception below.
        List contextList = queryScriptContext( interID );
        if ( contextList != null && contextList.size() > 0 )
        {
            rc = (InterpreterContext) contextList.get( 0 );
        }

        if ( rc == null )
        {
            throw new ScriptPersistanceException( getLogProxy().logString( LogMessages.INVALID_SCRIPT_CONT,
                new Object[]
                { interID } ) );
        }

        return rc;
    }

    public InterpreterContext removeScriptContext( String interID ) throws ScriptPersistanceException
    {
        // Unlike deleteInterpreter, a missing context becomes an exception here; when a context is
        // returned, its row has already been passed to delete.
        InterpreterContext rc = doRemoveScriptContext( interID );

        if ( rc == null )
        {
            throw new ScriptPersistanceException( getLogProxy().logString( LogMessages.INVALID_SCRIPT_CONT,
                new Object[]
                { interID } ) );
        }

        return rc;
    }

    public List<InterpreterContext> getRunableScriptContextList( String strTeamID, int iLimit )
            throws ScriptPersistanceException
    {
        List<InterpreterContext> rc = new ArrayList<InterpreterContext>();

        Query query = getSession().createQuery( HSQL_GET_RUNABLE_CONTEXT );
        // pass the team id as where condition to only get contexts in the same
        // team.
        query.setString( 0, strTeamID );
        // The call time is bound as the second positional parameter through TimestampUTCUserType
        // rather than the default date mapping.
        query.setParameter( 1, new Date(), Hibernate.custom( TimestampUTCUserType.class ) );
        // A limit of zero or less leaves the result unbounded; for example, iLimit 10 caps the
        // list at ten contexts.
        if ( iLimit > 0 )
        {
            query.setMaxResults( iLimit );
        }

        List runableList = query.list();

        if ( runableList != null && runableList.size() > 0 )
        {
            for ( Iterator iter = runableList.iterator(); iter.hasNext(); )
            {
                InterpreterContext context = (InterpreterContext) iter.next();

                // reset the start now to false
                context.setStartNow( false );
                // These changes are made on the loaded objects only and are not saved explicitly
                // in this method.
                context.setWakeupTime( new Date() );
                rc.add( context );
            }
        }

        return rc;
    }
    
    public List<InterpreterContext> getInterpreterContexts(List<String> strContextIDs) throws ScriptPersistanceException
    {
    	List<InterpreterContext> rc = new ArrayList<InterpreterContext>();

        Query query = getSession().createQuery( HSQL_GET_CONTEXTS );
        // The given ids are bound as one named list; the results get the same flag reset and
        // wakeup stamp as in getRunableScriptContextList.
        query.setParameterList( PARAM_LIST_NAME, strContextIDs );
        
        List runableList = query.list();

        if ( runableList != null && runableList.size() > 0 )
        {
            for ( Iterator iter = runableList.iterator(); iter.hasNext(); )
            {
                InterpreterContext context = (InterpreterContext) iter.next();

                // reset the start now to false
                context.setStartNow( false );
                context.setWakeupTime( new Date() );
                rc.add( context );
            }
        }

        return rc;    	
    }

    /*
     * Returns the ids of the interpreters of the given team that are due to
     * wake up, limited to iLimit entries when iLimit is positive.
     */
    public List<String> getRunableScriptContextIdList( String strTeamID, int iLimit )
    {
        List<String> rc = null;
        Query idQuery;

        idQuery = getSession().createQuery( HSQL_GET_RUNABLE_ID );
        idQuery.setString( 0, strTeamID );
        idQuery.setParameter( 1, new Date(), Hibernate.custom( TimestampUTCUserType.class ) );
        if ( iLimit > 0 )
        {
            idQuery.setMaxResults( iLimit );
        }
        
        // The raw list is assigned to List<String> without a check, so its element type depends on
        // what the query selects.
        rc = idQuery.list();
        // return an empty array list if result was null
        if ( rc == null )
        {
            rc = new ArrayList<String>();
        }

        return rc;
    }

    public void deleteInterpreter( String strInterpreterID )
    {
        // The returned context is ignored, so an unknown id causes neither an exception nor a
        // delete.
        doRemoveScriptContext( strInterpreterID );
    }

    public Collection<String> getAllPersistedInterpreterIDs() throws ScriptPersistanceException
    {
        List<String> rc = new ArrayList<String>();
        // Loads every full context only to read its interpreter id; a null or empty result yields
        // an empty list.
        List contextList = getSession().createQuery( HSQL_GET_ALL_CONTEXT ).list();

        if ( contextList != null && contextList.size() > 0 )
        {
            for ( Iterator iter = contextList.iterator(); iter.hasNext(); )
            {
                InterpreterContext context = (InterpreterContext) iter.next();
                rc.add( context.getInterpreterId() );
            }
        }

        return rc;
    }

    public void wakeupInterpreters( Set<String> interpreterIDs )
    {
        Query contextQuery = getSession().createQuery( HSQL_GET_CONTEXT_BY_INTIDS );

        // The set's ids are copied into a list, which is then bound under PARAM_LIST_NAME.
        List<String> arrayList = new ArrayList<String>();
        
        for(String str : interpreterIDs)
        {
            arrayList.add( str );
        }
        
        contextQuery.setParameterList( PARAM_LIST_NAME, arrayList );
        List contextList = contextQuery.list();

        if ( contextList != null && contextList.size() > 0 )
        {
            for ( int i = 0; i < contextList.size(); i++ )
            {
                InterpreterContext context = (InterpreterContext) contextList.get( i );
                // Each matched context is flagged and saved on its own; ids that match no row are
                // skipped without error.
                context.setStartNow( true );
                getHibernateTemplate().saveOrUpdate( context );
            }
        }
    }

    private InterpreterContext doRemoveScriptContext( String interID )
    {
        InterpreterContext rc = null;
        List contextList = queryScriptContext( interID );

        if ( contextList != null && contextList.size() > 0 )
        {
            rc = (InterpreterContext) contextList.get( 0 );
            // The id is logged at debug level before the delete is issued through the template.
            getLogProxy().logDebug( LogMessages.INVALID_SCRIPT_DEL, new Object[]
            { interID } );
            getHibernateTemplate().delete( rc );
        }

        return rc;
    }

    private void doSaveScriptContext( InterpreterContext context, boolean isPersistant ) throws ScriptPersistanceException
    {
        // The null check must come before the debug log, which reads the context's interpreter id
        // and script name.
        if ( context == null )
        {
            throw new ScriptPersistanceException( getLogProxy().logString( LogMessages.INVALID_SCRIPT_PESIST,
                new Object[] {} ) );
        }

        getLogProxy().logDebug( LogMessages.SAVE_SCRIPT,
            new Object[]
            { context.getInterpreterId(), context.getInvoqScript().getName() } );
        getHibernateTemplate().saveOrUpdate( context );
    }

    private List queryScriptContext( String interID )
    {
        // The interpreter id is bound to positional parameter 0; callers use only the first row of
        // the result.
        Query query = getSession().createQuery( HSQL_GET_CONTEXT_BY_INTID );
        query.setString( 0, interID );

        return query.list();
    }

    private LogProxy getLogProxy()
    {
        return logProxy;
    }

    // a single character string gets an extra mask before decoding
    private static char[] prepare( String s )
    {
        char[] chars = s.toCharArray();
        // For a one-character string, that character gets an extra XOR with 0x59, so in decode it
        // is masked twice: 0x59, then key 43.
        if ( chars.length == 1 )
        {
            chars[0] ^= 0x59;
        }
        return chars;
    }

    // unmasks the characters with a repeating five value key
    private static String decode( char[] chars )
    {
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            // The key depends on the index modulo 5; for example, index 7 gives 7 % 5 = 2, so key
            // 72.
            switch ( i % 5 )
            {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        // Works in place on the given array; the result is interned, so equal decoded strings
        // share one instance.
        return new String( chars ).intern();
    }
}
