/*
 * Stores and looks up numeric response choices for notifications through Hibernate.
 * updateResponseChoices saves one SimpleResponseChoice per choice, while the lookups map a choice
 * back to its response text or notification id. clearExpiredResponseChoices deletes by expiry date
 * and then runs a named follow-up query. getNextResponseChoicesForNumber packs a variable list of
 * choices into six positional parameters for a named query chosen by database type. All HQL text,
 * parameter names and query names come from constants the static initializer fills through unmask.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.SimpleResponseDAO;
import com.mitebex.apex.database.AlarmPointSupportedDBMS;
import com.mitebex.apex.model.SimpleResponseChoice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class SimpleResponseDAOImpl
extends HibernateDaoSupport
implements SimpleResponseDAO {

    /**
     * Returned by getNotificationIdForResponse when no row matches.
     */
    private static final long
    INVALID_NOTIFICATION_ID = -1L;

    private static final String
    CLEAR_EXPIRED_RESPONSE_CHOICES,
    GET_RESPONSE_CHOICES_FOR_NTFN,
    GET_NEW_RESPONSE_CHOICES_FOR_NTFN,
    GET_NTFN_ID_FOR_RESPONSE,
    GET_RESP_FOR_SIMP_RESP;

    /**
     * Names read by index: 0 notification id, 1 choice number, 2 phone number, 3 expiry date, 4
     * the named cleanup query, 5 to 9 the per-database variants of the next-choice query.
     */
    private static final String[]
    strings;

    @Override
    public void clearExpiredResponseChoices( final Date expiryDate ) {

        //Remove expired response choices.
        Query query = this.getSession().createQuery( CLEAR_EXPIRED_RESPONSE_CHOICES );
        // The bulk delete runs first; the named query follows it in the same session.
        query.setParameter( strings[3], expiryDate );
        query.executeUpdate();

        //Run the follow-up named cleanup query.
        query = this.getSession().getNamedQuery( strings[4] );
        query.executeUpdate();
    }

    /**
     * Search db for the next valid responseChoices and return them
     *
     * @param aPhoneNumber The phone number used to return the response.
     * @param aNotificationId The id of the notification to which we are responding.
     * @param anEventId The id of the curent event in the notification series
     * @param someResponseChoices The list of text strings that constitute all valid choices
     *      for this position in the escalation.
     * @return A list containing the the response choices that have not already been used by
     *      this response. All choices in the list are valid.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<String> getNextResponseChoicesForNumber( final String aPhoneNumber, final long aNotificationId,
                                                         final long anEventId, final List<String> someResponseChoices ) {

        // Returning early also keeps setLength below from getting -1, which would throw
        // StringIndexOutOfBoundsException.
        if ( someResponseChoices.isEmpty() ) {
            return Collections.emptyList();
        }

        //Collect the variable number of choices into two query parameters:
        // a comma-separated list of their lengths and their concatenation.
        final StringBuilder lengths = new StringBuilder();
        final StringBuilder choices = new StringBuilder();
        for ( String curChoice : someResponseChoices ) {
            // For ["Yes", "No"], lengths becomes "3,2," and choices becomes "YesNo", so the
            // lengths allow the concatenation to be split back into its choices.
            lengths.append(curChoice.length()).append(',');
            choices.append(curChoice);
        }
        // Drops the trailing comma, giving "3,2".
        lengths.setLength(lengths.length() - 1);

        // Positional parameters 0 to 5 must be bound in this order for each database variant of
        // the named query.
        final Query query = this.getSession().getNamedQuery( this.getSimpSMSRespQuery() );
        query.setParameter( 0, aPhoneNumber );
        query.setParameter( 1, aNotificationId );
        query.setParameter( 2, anEventId );
        query.setParameter( 3, someResponseChoices.size() );
        query.setParameter( 4, lengths.toString() );
        query.setParameter( 5, choices.toString() );

        return query.list();
    }

    private String getSimpSMSRespQuery() {

        // The database type is checked on every call: SQL Server maps to index 7, Oracle to 6,
        // PostgreSQL to 5, DB2 to 9, and any other type to 8.
        final AlarmPointSupportedDBMS type = AlarmPointSupportedDBMS.getDBType(this.getHibernateTemplate().getSessionFactory()
                .getCurrentSession().connection());
        if (type == AlarmPointSupportedDBMS.SQLSERVER) {
            return SimpleResponseDAOImpl.strings[7];
        }
        if (type == AlarmPointSupportedDBMS.ORACLE) {
            return SimpleResponseDAOImpl.strings[6];
        }
        if (type == AlarmPointSupportedDBMS.POSTGRES) {
            return SimpleResponseDAOImpl.strings[5];
        }
        if (type == AlarmPointSupportedDBMS.DB2) {
            return SimpleResponseDAOImpl.strings[9];
        }
        return SimpleResponseDAOImpl.strings[8];
    }

    @Override
    public void updateResponseChoices( final List<String> simpleResponseChoices, final String phoneNumber,
                                       final long notificationId, final long eventId, final List<String> responseChoices ) {

        // The two lists are parallel: each choice is parsed with Integer.valueOf, so non-numeric
        // text throws NumberFormatException. Its response is taken at the same position through
        // indexOf, so a repeated choice takes the response at its first occurrence.
        for ( String choice : simpleResponseChoices ) {
            final SimpleResponseChoice simpleResponseChoice = new SimpleResponseChoice();
            simpleResponseChoice.setNotificationId( notificationId );
            simpleResponseChoice.setEventId( eventId );
            simpleResponseChoice.setSimpleResponseChoice( Integer.valueOf( choice ));
            simpleResponseChoice.setResponseChoice( responseChoices.get( simpleResponseChoices.indexOf( choice )));
            simpleResponseChoice.setPhoneNumber( phoneNumber );
            // Each record is only handed to the current session; it reaches the database when the
            // session flushes.
            this.getSession().saveOrUpdate( simpleResponseChoice );
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getResponseChoicesForNotification( final long notificationId ) {

        final Query query = this.getSession().createQuery( GET_RESPONSE_CHOICES_FOR_NTFN );
        query.setParameter( strings[0], notificationId );
        final List<Integer> resps = query.list();
        final List<String> out = new ArrayList<String>( resps.size());
        // Integer choices are returned as strings, the same form callers pass to
        // updateResponseChoices.
        for ( final Integer element : resps) {
            out.add(String.valueOf(element));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<String> getNewResponseChoicesForNotification( final long notificationId ) {

        final Query query = this.getSession().createQuery( GET_NEW_RESPONSE_CHOICES_FOR_NTFN );
        query.setParameter( strings[0], notificationId );

        final List<Integer> resps = query.list();
        final List<String> response = new ArrayList<String>(resps.size());

        // Same Integer-to-String conversion as getResponseChoicesForNotification.
        for (final Integer resp : resps) {
            response.add(String.valueOf(resp));
        }
        return response;
    }

    @Override
    public String getResponseForSimpleResponseChoice( final Integer responseChoice, final long notificationId ) {

        final Query query = this.getSession().createQuery( GET_RESP_FOR_SIMP_RESP );
        query.setParameter( strings[1], responseChoice );
        query.setParameter( strings[0], notificationId );
        // Only the first row is used; when there are no rows, get(0) throws
        // IndexOutOfBoundsException.
        return (String)query.list().get( 0 );
    }
    
    @Override
    public long getNotificationIdForResponse( final String aPhoneNumber, final Integer responseChoice ) {

        final Query query = this.getSession().createQuery( GET_NTFN_ID_FOR_RESPONSE );
        query.setParameter( strings[2], aPhoneNumber );
        query.setParameter( strings[1], responseChoice );
        final List<?> result = query.list();

        // Only the first match counts; with no rows, the -1 sentinel is returned.
        return result.isEmpty() ? SimpleResponseDAOImpl.INVALID_NOTIFICATION_ID : (Long)result.get( 0 );
    }

    static {
        // The five HQL constants are set before the name table; none of them depends on the other.
        GET_RESP_FOR_SIMP_RESP = SimpleResponseDAOImpl.unmask("".toCharArray());
        GET_NTFN_ID_FOR_RESPONSE = SimpleResponseDAOImpl.unmask("".toCharArray());
        GET_RESPONSE_CHOICES_FOR_NTFN = SimpleResponseDAOImpl.unmask("".toCharArray());
        GET_NEW_RESPONSE_CHOICES_FOR_NTFN = SimpleResponseDAOImpl.unmask("".toCharArray());
        CLEAR_EXPIRED_RESPONSE_CHOICES = SimpleResponseDAOImpl.unmask("".toCharArray());
        String[] arrstring = new String[10];
        // All ten name entries are filled by the same routine.
        for (int index = 0; index < arrstring.length; index++) {
            arrstring[index] = SimpleResponseDAOImpl.unmask("".toCharArray());
        }
        strings = arrstring;
    }

    /**
     * Decodes an obfuscated literal by XORing every character with a repeating five-value key.
     */
    private static String unmask(char[] chars) {
        // The key cycles by position through 1, 1, 31, 7 and 43, so index 7 uses the same key as
        // index 2, which is 31. XOR undoes itself, so one routine serves both ways.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the canonical String instance for the decoded text.
        return new String(chars).intern();
    }
}
