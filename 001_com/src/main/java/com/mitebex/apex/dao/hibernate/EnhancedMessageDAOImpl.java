/*
 * Hibernate-backed data access for enhanced messages and their recipients, responses, monitors and
 * predicates, working through Spring's HibernateTemplate and, for hand-built queries, the current
 * session. Every query text is built once in the static initializer and kept in static final
 * fields. The attach methods try saveOrUpdate and fall back to merge when that throws. The persist
 * methods flush the session, and the child-entity variants also clear it. The
 * person/date/event/incident search appends optional clauses to a base query and then binds
 * positional parameters in the same order, adding partition-prune clauses when the inherited
 * isPartitionPruneAvailable allows it.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.audit.AlarmPointAuditEvent;
import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.dao.EnhancedMessageDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.hibernate.types.TimestampUTCUserType;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.event.EventStatus;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.messaging.EnhancedMessage;
import com.mitebex.apex.model.messaging.EnhancedMessageImpl;
import com.mitebex.apex.model.messaging.EnhancedMessageMonitor;
import com.mitebex.apex.model.messaging.EnhancedMessagePredicate;
import com.mitebex.apex.model.messaging.EnhancedMessagePredicateImpl;
import com.mitebex.apex.model.messaging.EnhancedMessageRecipient;
import com.mitebex.apex.model.messaging.EnhancedMessageResponse;
import com.mitebex.apex.model.messaging.MessageDomain;
import com.mitebex.apex.model.messaging.Scenario;
import com.mitebex.foundation.log.LogProxy;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.springframework.dao.DataAccessException;

/**
 * Provides data access object functionality for enhanced messages.
 *
 * @see com.mitebex.apex.model.messaging.EnhancedMessage
 */
public class EnhancedMessageDAOImpl extends DBMetaDataDAOImpl implements EnhancedMessageDAO
{
    /**
     * The fields are declared at the bottom of the class but assigned here, which Java permits for
     * static finals. QUERY_ACTIVE_ENH_MSG_BY_PERSON must be assigned before the statement that
     * derives its prune variant from it.
     */
    static
    {
        // Query texts are stored encoded and decoded when the class is loaded
        QUERY_PARTS = new String[] { decode( prepare( "" ) ), decode( prepare( "" ) ), decode( prepare( "" ) ),
                decode( prepare( "" ) ) };

        QUERY_ALL_ENH_MSG = decode( prepare( "" ) );

        // Status names are spliced in from EventStatus.toString(), so the query text follows the
        // enum constants as they are when the class loads.
        QUERY_ACTIVE_ENH_MSG_BY_PERSON = decode( prepare( "" ) ) + EventStatus.ACTIVE.toString() + ""
                + decode( prepare( "" ) ) + EventStatus.SUSPENDED.toString() + "" + decode( prepare( "" ) );
        // The prune variant is the plain query with one fragment replaced by another. If the
        // fragment is not present, String.replace returns the text unchanged.
        QUERY_ACTIVE_ENH_MSG_BY_PERSON_USE_PRUNE = EnhancedMessageDAOImpl.QUERY_ACTIVE_ENH_MSG_BY_PERSON.replace( decode( prepare( "" ) ),
                decode( prepare( "" ) ) );

        QUERY_ENH_MSGS_BY_ENH_MSG_ORG = decode( prepare( "" ) );

        QUERY_ENH_MSG_BY_MSG_DMN = decode( prepare( "" ) );

        QUERY_ENH_MSG_BY_SCEN = decode( prepare( "" ) );

        QUERY_ENH_MSG_BY_ORG = decode( prepare( "" ) );

        QUERY_WHERE_ORG = decode( prepare( "" ) );
        // Each date clause has a prune companion. The search method appends both together, and
        // each one adds its own positional parameter.
        AND_BY_START_DATE = decode( prepare( "" ) );
        AND_BY_START_DATE_USE_PRUNE = decode( prepare( "" ) );
        AND_BY_END_DATE = decode( prepare( "" ) );
        AND_BY_END_DATE_USE_PRUNE = decode( prepare( "" ) );
        AND_BY_EVENT_ID = decode( prepare( "" ) );
        AND_BY_INCEDENT_ID = decode( prepare( "" ) );

        QUERY_FROM = decode( prepare( "" ) );
        QUERY_ORDER = decode( prepare( "" ) );

        ORPHAN_ENHANCED_MESSAGE_BY_RECIPIENT = decode( prepare( "" ) );

        QUERY_RESPONSE_AUDITS = decode( prepare( "" ) );
        // Fixed-size list that getResponseAuditEvents binds as a collection-valued named
        // parameter.
        RESPONSE_AUDIT_EVENT_TYPES = Arrays.asList( AlarmPointAuditEventType.NOTIFICATION_RESPONSE_INJECTED,
                AlarmPointAuditEventType.LIVE_NOTIFICATION_REPLY_RECEIVED );
    }

    /**
     * Instantiates a new empty <code>EnhancedMessageDAOImpl</code> object.
     */
    public EnhancedMessageDAOImpl()
    {
    }

    /**
     * The argument is the returned instance only when saveOrUpdate succeeds. On a
     * DataAccessException, merge copies its state onto the session's instance and returns that
     * one, so callers must keep the return value.
     */
    public EnhancedMessage attachEnhancedMessage( EnhancedMessage emsg )
    {
        EnhancedMessage attachedEnhancedMessage = null;

        if ( emsg == null )
        {
            throw new AlarmPointCouldNotSaveOrUpdateException( getLogProxy().logString(
                    LogMessages.INVALID_EMSG ) );
        }

        try
        {
            getHibernateTemplate().saveOrUpdate( emsg );
            attachedEnhancedMessage = emsg;
        }
        catch ( DataAccessException dae )
        {
            attachedEnhancedMessage = (EnhancedMessage) getHibernateTemplate().merge( emsg );
        }

        return attachedEnhancedMessage;
    }

    /**
     * Passes straight to the template with no null check, unlike the attach and persist methods.
     */
    public void deleteEnhancedMessage( EnhancedMessage emsg )
    {
        getHibernateTemplate().delete( emsg );
    }

    public List<EnhancedMessage> getAllEnhancedMessages()
    {
        // The template returns a raw List, so the element type is not checked here.
        return getHibernateTemplate().find( QUERY_ALL_ENH_MSG );
    }

    public List<EnhancedMessage> getEnhancedMessagesByOrganization( Organization org )
    {
        // The organization is bound as the query's single positional parameter, as the domain and
        // scenario lookups below do with theirs.
        return getHibernateTemplate().find( QUERY_ENH_MSG_BY_ORG, org );
    }

    public List<EnhancedMessage> getEnhancedMessagesByMessageDomain( MessageDomain group )
    {
        return getHibernateTemplate().find( QUERY_ENH_MSG_BY_MSG_DMN, group );
    }

    public List<EnhancedMessage> findEnhancedMessagesByScenario( Scenario scenario )
    {
        return getHibernateTemplate().find( QUERY_ENH_MSG_BY_SCEN, scenario );
    }
    
    /**
     * Chooses between two query texts. The prune version takes a second positional value, the
     * table name of EnhancedMessageImpl, so the array order must match the placeholders.
     */
    public List<EnhancedMessage> getActiveEnhancedMessagesByLauncher( Person person )
    {
        String queryStr = QUERY_ACTIVE_ENH_MSG_BY_PERSON;
        Object[] queryValues = null;

        if ( isPartitionPruneAvailable() )
        {
            queryStr = QUERY_ACTIVE_ENH_MSG_BY_PERSON_USE_PRUNE;
            queryValues = new Object[] { person, getTableName( EnhancedMessageImpl.class ) };
        }
        else
        {
            queryValues = new Object[] { person };
        }

        return getHibernateTemplate().find( queryStr, queryValues );
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#getEnhancedMessageById(long)
     */
    public EnhancedMessage getEnhancedMessageById( long id )
    {
        // HibernateTemplate.get returns null when no row has this id, rather than throwing.
        return (EnhancedMessage) getHibernateTemplate().get( EnhancedMessageImpl.class, new Long( id ) );
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#getEnhancedMessageByName(Organization, String)
     */
    public EnhancedMessage getEnhancedMessageByName( Organization org, String name )
    {
        // Both arguments are required. A null in either one fails before any query runs.
        if ( org == null || name == null )
        {
            throw new AlarmPointInvalidDataException( getLogProxy().logString(
                    LogMessages.INVALID_ORG_DOM ) );
        }

        // Uses the session directly, binding the organization as an entity at position 0 and the
        // name at position 1.
        Query query = getSession().createQuery( QUERY_ENH_MSGS_BY_ENH_MSG_ORG );
        query.setEntity( 0, org );
        query.setParameter( 1, name );

        List results = query.list();

        EnhancedMessage message = null;

        // Zero matches yields null and exactly one yields that message. Two or more throw, so a
        // name is treated as unique within an organization.
        if ( results.size() == 0 )
        {
            message = null;
        }
        else if ( results.size() == 1 )
        {
            message = (EnhancedMessage) results.get( 0 );
        }
        else
        {
            throw new AlarmPointInvalidDataException( getLogProxy().logString( LogMessages.TOO_MANY_DATA ) );
        }

        return message;
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#getEnhancedMessagesByPersonDateEventIncident(Person, Date, Date, Long, String)
     */
    public List<EnhancedMessage> getEnhancedMessagesByPersonDateEventIncident( Person person, Date startDate, Date endDate, Long eventLogId,
            String incidentId )
    {
        // Only the person's organization is bound below, so results cover that organization rather
        // than messages tied to the person alone.
        if ( person == null )
        {
            throw new AlarmPointInvalidArgumentException( getLogProxy().logString(
                    LogMessages.INVALID_EMSG_PER ) );
        }

        // QUERY_PARTS[3] is the base query. Its one placeholder is the organization, bound first.
        String query = QUERY_PARTS[3];

        // Clauses are appended in a fixed order: start, start prune, end, end prune, event,
        // incident. The binding section must follow that order. For example, with a start date and
        // an incident id under pruning, the positions are 0 organization, 1 start date, 2 start
        // prune value, 3 incident id.
        if ( startDate != null )
        {
            query += AND_BY_START_DATE;
            // isPartitionPruneAvailable is asked again during binding, and both answers must agree
            // or the clause count and parameter count diverge.
            if ( isPartitionPruneAvailable() )
            {
                query += AND_BY_START_DATE_USE_PRUNE;
            }
        }

        if ( endDate != null )
        {
            query += AND_BY_END_DATE;
            if ( isPartitionPruneAvailable() )
            {
                query += AND_BY_END_DATE_USE_PRUNE;
            }
        }

        if ( eventLogId != null )
        {
            query += AND_BY_EVENT_ID;
        }

        if ( incidentId != null )
        {
            query += AND_BY_INCEDENT_ID;
        }

        Query dbQuery = getSession().createQuery( query );

        // Counts placeholders as they are bound, and advances once for each appended clause.
        int argPtr = 0;

        dbQuery.setEntity( argPtr++, person.getOrganization() );

        if ( startDate != null )
        {
            // Dates are bound through the custom TimestampUTCUserType rather than the default
            // timestamp type.
            dbQuery.setParameter( argPtr++, startDate, Hibernate.custom( TimestampUTCUserType.class ) );
            if ( isPartitionPruneAvailable() )
            {
                // The start-date prune value comes from getMaxHighValueOlderThan for this table
                // and date, boxed as a Long.
                dbQuery.setParameter(
                        argPtr++,
                        new Long( getMaxHighValueOlderThan( getTableName( EnhancedMessageImpl.class ), startDate ) ) );
            }

        }

        if ( endDate != null )
        {
            dbQuery.setParameter( argPtr++, endDate, Hibernate.custom( TimestampUTCUserType.class ) );
            if ( isPartitionPruneAvailable() )
            {
                // The end-date prune value comes from getMinHighValueNewerThan, mirroring the
                // start-date case.
                dbQuery.setParameter( argPtr++,
                        new Long( getMinHighValueNewerThan( getTableName( EnhancedMessageImpl.class ), endDate ) ) );
            }
        }

        if ( eventLogId != null )
        {
            // The event id is unboxed and bound as a long, and the incident id as a string, in the
            // same order their clauses were appended.
            dbQuery.setLong( argPtr++, eventLogId.longValue() );
        }

        if ( incidentId != null )
        {
            dbQuery.setString( argPtr++, incidentId );
        }

        return dbQuery.list();
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#getEnhancedMessagePredicateById(long)
     */
    public EnhancedMessagePredicate getEnhancedMessagePredicateById( long predicateId )
    {
        return (EnhancedMessagePredicate) getHibernateTemplate().get( EnhancedMessagePredicateImpl.class,
                new Long( predicateId ) );
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#persistEnhancedMessage(EnhancedMessage)
     */
    public void persistEnhancedMessage( EnhancedMessage emsg )
    {
        // The message is only null-checked, never passed to the template. It must already be in
        // the session, for example through attachEnhancedMessage. Flushing writes pending changes
        // for every object in the session.
        if ( emsg == null )
        {
            throw new AlarmPointCouldNotSaveOrUpdateException( getLogProxy().logString(
                    LogMessages.INVALID_PERSIS_EMSG ) );
        }

        getHibernateTemplate().flush();
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#attachEnhancedMessageRecipient(EnhancedMessageRecipient)
     */
    public EnhancedMessageRecipient attachEnhancedMessageRecipient( EnhancedMessageRecipient emRecipient )
    {
        EnhancedMessageRecipient attached;

        if ( emRecipient == null )
        {
            throw new AlarmPointCouldNotSaveOrUpdateException( getLogProxy().logString(
                    LogMessages.INVALID_EMSG_ATT ) );
        }

        try
        {
            getHibernateTemplate().saveOrUpdate( emRecipient );
            attached = emRecipient;
        }
        catch ( DataAccessException dae )
        {
            attached = (EnhancedMessageRecipient) getHibernateTemplate().merge( emRecipient );
        }

        return attached;
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#attachEnhancedMessageResponse(EnhancedMessageResponse)
     */
    public EnhancedMessageResponse attachEnhancedMessageResponse( EnhancedMessageResponse emResponse )
    {
        EnhancedMessageResponse attached;

        if ( emResponse == null )
        {
            throw new AlarmPointCouldNotSaveOrUpdateException( getLogProxy().logString(
                    LogMessages.INVALID_EMSG_ATT ) );
        }

        try
        {
            getHibernateTemplate().saveOrUpdate( emResponse );
            attached = emResponse;
        }
        catch ( DataAccessException dae )
        {
            attached = (EnhancedMessageResponse) getHibernateTemplate().merge( emResponse );
        }

        return attached;
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#attachEnhancedMessageMonitor(EnhancedMessageMonitor)
     */
    public EnhancedMessageMonitor attachEnhancedMessageMonitor( EnhancedMessageMonitor emMonitor )
    {
        EnhancedMessageMonitor attached;

        if ( emMonitor == null )
        {
            throw new AlarmPointCouldNotSaveOrUpdateException( getLogProxy().logString(
                    LogMessages.INVALID_EMSG_ATT ) );
        }

        try
        {
            getHibernateTemplate().saveOrUpdate( emMonitor );
            attached = emMonitor;
        }
        catch ( DataAccessException dae )
        {
            attached = (EnhancedMessageMonitor) getHibernateTemplate().merge( emMonitor );
        }

        return attached;
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#persistEnhancedMessageRecipient(EnhancedMessageRecipient)
     */
    public void persistEnhancedMessageRecipient( EnhancedMessageRecipient emr )
    {
        if ( emr == null )
        {
            throw new AlarmPointCouldNotSaveOrUpdateException( getLogProxy().logString(
                    LogMessages.INVALID_EMSG_ATT ) );
        }

        // Flush must precede clear, because clear discards unflushed changes. After clear, every
        // entity loaded through this session is detached.
        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#persistEnhancedMessageResponse(EnhancedMessageResponse)
     */
    public void persistEnhancedMessageResponse( EnhancedMessageResponse emr )
    {
        if ( emr == null )
        {
            throw new AlarmPointCouldNotSaveOrUpdateException( getLogProxy().logString(
                    LogMessages.INVALID_EMSG_ATT ) );
        }

        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#persistEnhancedMessageMonitor(EnhancedMessageMonitor)
     */
    public void persistEnhancedMessageMonitor( EnhancedMessageMonitor emr )
    {
        if ( emr == null )
        {
            throw new AlarmPointCouldNotSaveOrUpdateException( getLogProxy().logString(
                    LogMessages.INVALID_EMSG_ATT ) );
        }

        getHibernateTemplate().flush();
        getHibernateTemplate().clear();
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#orphanRecipientEnhancedMessages(Recipient)
     */
    public void orphanRecipientEnhancedMessages( Recipient recipient )
    {
        // Binds the recipient to the named parameter whose name is QUERY_PARTS[2] and runs a bulk
        // update. The affected-row count is discarded.
        getSession().createQuery( ORPHAN_ENHANCED_MESSAGE_BY_RECIPIENT ).setParameter(
                QUERY_PARTS[2], recipient ).executeUpdate();
    }

    /**
     * @see com.mitebex.apex.dao.EnhancedMessageDAO#getResponseAuditEvents(long)
     */
    @SuppressWarnings( "unchecked" )
    public List<AlarmPointAuditEvent> getResponseAuditEvents( long eventId )
    {
        // The name and value arrays are matched by index: QUERY_PARTS[1] takes the event id, and
        // QUERY_PARTS[0] takes the list of response event types.
        return getHibernateTemplate().findByNamedParam(
                QUERY_RESPONSE_AUDITS,
                new String[] { QUERY_PARTS[1], QUERY_PARTS[0] },
                new Object[] { new Long( eventId ), RESPONSE_AUDIT_EVENT_TYPES } );
    }

    /**
     * Returns the per-instance proxy used to build exception messages.
     */
    private LogProxy getLogProxy()
    {
        return logProxy;
    }

    /**
     * First step of decoding a stored string: a one-character string has its character masked.
     */
    private static char[] prepare( String encoded )
    {
        // A single-character input has that character XORed with 9. Longer input passes through
        // unchanged.
        char[] chars = encoded.toCharArray();
        if ( chars.length < 2 )
        {
            chars[0] ^= 9;
        }
        return chars;
    }

    /**
     * Second step of decoding a stored string: each character is masked with a rotating key.
     */
    private static String decode( char[] chars )
    {
        // Each character is XORed with a key that cycles through 14, 61, 83, 68 and 9 by position
        // modulo 5. For example, index 7 gives 7 % 5 = 2, so key 83. XOR is its own inverse, so
        // applying the same keys again restores the input. The array is changed in place.
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        // Interning makes equal decoded texts share one String instance.
        return new String( chars ).intern();
    }

    /**
     * Static finals, each assigned exactly once in the static initializer above.
     */
    private final static String QUERY_FROM;
    private final static String QUERY_WHERE_ORG;
    private final static String QUERY_ORDER;
    private final static String QUERY_ENH_MSGS_BY_ENH_MSG_ORG;
    private final static String QUERY_ALL_ENH_MSG;
    private final static String QUERY_ENH_MSG_BY_ORG;
    private final static String QUERY_ENH_MSG_BY_MSG_DMN;
    private final static String QUERY_ENH_MSG_BY_SCEN;
    private final static String QUERY_ACTIVE_ENH_MSG_BY_PERSON;
    private final static String QUERY_ACTIVE_ENH_MSG_BY_PERSON_USE_PRUNE;

    private final static String AND_BY_START_DATE;
    private final static String AND_BY_START_DATE_USE_PRUNE;
    private final static String AND_BY_END_DATE;
    private final static String AND_BY_END_DATE_USE_PRUNE;
    private final static String AND_BY_EVENT_ID;
    private final static String AND_BY_INCEDENT_ID;
    private final static String ORPHAN_ENHANCED_MESSAGE_BY_RECIPIENT;
    private final static String QUERY_RESPONSE_AUDITS;

    /**
     * Audit event types passed to the response-audit query as a collection parameter.
     */
    private final static List<AlarmPointAuditEventType> RESPONSE_AUDIT_EVENT_TYPES;

    /** Query parameter names and the base query of the person/date/event/incident search. */
    private final static String[] QUERY_PARTS;

    /**
     * Built from getClass(), so a subclass instance logs under its own runtime class.
     */
    private LogProxy logProxy = new LogProxy( getClass() );
}
