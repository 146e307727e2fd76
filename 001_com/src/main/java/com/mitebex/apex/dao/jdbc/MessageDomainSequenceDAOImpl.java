/*
 * Produces a message domain's next message number with two SQL statements run through Spring's
 * JdbcTemplate: an update keyed on the domain's id, then a query for a long keyed on the same id.
 * The SQL text is assembled once, at class load, from literals passed through toChars and decode.
 * nextMessageNumber relies on that order and rejects the domain before reading if the update
 * touches no row.
 */
package com.mitebex.apex.dao.jdbc;

import com.mitebex.apex.exceptions.AlarmPointDatabaseAccessException;
import com.mitebex.apex.model.messaging.MessageDomain;
import com.mitebex.foundation.log.LogProxy;

public class MessageDomainSequenceDAOImpl extends SpringJDBCDAOImpl 
    implements com.mitebex.apex.dao.MessageDomainSequenceDAO 
{
    private static final String MSG_DMN_ID = decode(toChars(""));
    private static final String MSG_DMN = decode(toChars(""));
    private static final String LAST_MSG_NBR = decode(toChars(""));
    /**
     * Static initializers run in textual order, so the three fragments above are already decoded
     * when these statements are joined.
     */
    private static final String SQL_QUERY_GET_NEXT_VALUE = decode(toChars("")) + LAST_MSG_NBR + decode(toChars(""))
        + MSG_DMN + decode(toChars("")) + MSG_DMN_ID + decode(toChars(""));
    private static final String SQL_QUERY_UPDATE_MSG_NBR = decode(toChars("")) + MSG_DMN + decode(toChars(""))
        + LAST_MSG_NBR + decode(toChars("")) + LAST_MSG_NBR + decode(toChars("")) + LAST_MSG_NBR
        + decode(toChars("")) + decode(toChars("")) + MSG_DMN_ID + decode(toChars(""));
    
    private LogProxy logProxy = new LogProxy(this.getClass());
    private LogProxy getLogProxy()
    {
        return logProxy;
    }

    /** Undoes the single-character mask applied to one-character literals. */
    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            // Only one-character input changes here; decode then applies its index-0 key, so that
            // character is XORed with 6 and then 118.
            chars[0] ^= 6;
        }
        return chars;
    }

    /** Decodes a masked literal. */
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles by index modulo 5, e.g. index 7 gives 7 % 5 = 2 and key 6.
            switch (i % 5)
            {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }


    /** {@inheritDoc} **/
    public long nextMessageNumber(MessageDomain messageDomain)
    {
        // A zero row count means no row matched the domain's id and raises
        // AlarmPointDatabaseAccessException, with a message that names the domain, so the query
        // below is never reached.
        if (getJdbcTemplate().update(SQL_QUERY_UPDATE_MSG_NBR, new Object[] {messageDomain.getId()}) == 0)
        {
            throw new AlarmPointDatabaseAccessException(getLogProxy().logString(
                com.mitebex.apex.dao.LogMessages.INVALID_MSG_DOMAIN_IN, 
                new Object[] { messageDomain.getName() } ));
        }
        return getJdbcTemplate().queryForLong(SQL_QUERY_GET_NEXT_VALUE, new Object[] {messageDomain.getId()});
    }
}
