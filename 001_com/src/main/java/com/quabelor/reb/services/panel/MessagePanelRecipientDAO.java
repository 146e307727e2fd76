/*
 * Reads and bulk-deletes MessagePanelRecipient records for one message panel. The queries and the
 * parameter name are set once in the static block. Reading goes through HibernateTemplate with a
 * positional argument, while deletion runs an HQL bulk statement on the current session, bound by
 * name.
 */
package com.quabelor.reb.services.panel;

import com.quabelor.reb.client.panel.MessagePanelRecipient;

import java.util.ArrayList;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class MessagePanelRecipientDAO extends HibernateDaoSupport
{
    private static final String MESSAGE_PANEL_ID_PARAM;
    private static final String REMOVE_MESSAGE_PANEL_RECIPIENT;
    private static final String HQL_GET_MESSAGEPANEL_RECIPIENT;

    public List<MessagePanelRecipient> getMessagePanelRecipients( final long messagePanelId )
    {
        // Copied into a fresh ArrayList so the caller gets a typed, modifiable list whatever find
        // returns.
        final List<MessagePanelRecipient> recipients = new ArrayList<MessagePanelRecipient>();
        // find binds messagePanelId as the query's single positional parameter.
        recipients.addAll( getHibernateTemplate().find( HQL_GET_MESSAGEPANEL_RECIPIENT
                                                      , messagePanelId ) );
        return recipients;
    }

    public void deleteMessagePanelRecipient( final long panelId )
    {
        // executeUpdate runs directly against the database without loading entities, so recipient
        // objects already held in the session are not updated.
        getSession().createQuery( REMOVE_MESSAGE_PANEL_RECIPIENT )
                    .setLong( MESSAGE_PANEL_ID_PARAM, panelId )
                    .executeUpdate();
    }
    public static int z;

    static
    {
        // All three constants are assigned here, once, at class load.
        MESSAGE_PANEL_ID_PARAM = fromKeyedChars( "".toCharArray() );
        HQL_GET_MESSAGEPANEL_RECIPIENT = fromKeyedChars( "".toCharArray() );
        REMOVE_MESSAGE_PANEL_RECIPIENT = fromKeyedChars( "".toCharArray() );
    }

    // Decoding of the obfuscated string constants.
    private static String fromKeyedChars( char[] chars )
    {
        // XORs each character with one of five fixed keys chosen by index modulo 5, then interns
        // the result.
        for( int i = 0; i < chars.length; i++ ){
            int key;
            switch( i % 5 ){
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }

        return new String( chars ).intern();
    }
}
