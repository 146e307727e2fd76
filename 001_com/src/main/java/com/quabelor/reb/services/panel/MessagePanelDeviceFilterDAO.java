/*
 * Stores, finds and removes MessagePanelDeviceFilter entities through the current Hibernate
 * session from HibernateDaoSupport. The lookup query and its parameter name are built once in the
 * static block. Retrieval returns the first match or null. Deletion reuses retrieval, so it
 * removes at most one filter per call and does nothing when none exists.
 */
package com.quabelor.reb.services.panel;

import com.quabelor.reb.client.panel.MessagePanelDeviceFilter;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class MessagePanelDeviceFilterDAO extends HibernateDaoSupport
{
    /**
     * Named parameter bound in the retrieval query; it must match the name used inside the HQL
     * text.
     */
    private static final String MESSAGE_PANEL_ID_PARAM;

    private static final String HQL_RETRIEVE_DEVICE_FILTER_BY_MESSAGE_PANEL_ID;

    public void createOrUpdateMessagePanelDeviceFilter( final MessagePanelDeviceFilter filter )
    {
        // saveOrUpdate lets Hibernate choose between insert and update from the entity's
        // identifier state.
        getSession().saveOrUpdate( filter );
    }

    public MessagePanelDeviceFilter retrieveDeviceFilterByMessagePanelId( final long messagePanelId )
    {
        MessagePanelDeviceFilter filter = null;
        // The panel id is bound by name. list() loads every match even though only the first is
        // used.
        final List<?> results =  getSession().createQuery( HQL_RETRIEVE_DEVICE_FILTER_BY_MESSAGE_PANEL_ID )
                .setParameter( MESSAGE_PANEL_ID_PARAM, messagePanelId )
                .list();

        // A null or empty list yields null; with several matches, the first in list order wins.
        if( results != null && !results.isEmpty() ){
            filter = (MessagePanelDeviceFilter)results.get( 0 );
        }

        return filter;
    }

    public void deleteDeviceFilterByMessagePanelId( final long messagePanelId )
    {
        // Deletion goes through the lookup, so only the first matching filter is removed per call.
        final MessagePanelDeviceFilter filter = retrieveDeviceFilterByMessagePanelId(messagePanelId);

        if( filter != null ){
            getSession().delete( filter );
        }
    }

    static
    {
        MESSAGE_PANEL_ID_PARAM = fromKeyedChars( toKeyedChars( ""));

        final StringBuilder hqlString = new StringBuilder();
        // The HQL is assembled as prefix, fully qualified entity class name, then suffix, so
        // moving or renaming the class changes the query text with it.
        hqlString.append( fromKeyedChars( toKeyedChars( "" )) ).append( MessagePanelDeviceFilter.class.getName() );
        HQL_RETRIEVE_DEVICE_FILTER_BY_MESSAGE_PANEL_ID = hqlString.append( fromKeyedChars( toKeyedChars( "" )) ).toString();

    }

    // Decoding of the obfuscated string constants.
    private static char[] toKeyedChars( String value )
    {
        // A string of exactly one character gets an extra XOR on that character before
        // fromKeyedChars; empty or longer strings pass through unchanged.
        char[] chars = value.toCharArray();

        if( ( chars.length < 2 ) && ( chars.length > 0 ) ){
            chars[0] ^= 0x48;
        }

        return chars;
    }

    private static String fromKeyedChars( char[] chars )
    {
        // Each character is XORed with one of five fixed keys picked by index modulo 5, and the
        // result is interned.
        for( int i = 0; i < chars.length; i++ ){
            int key;
            switch( i % 5 ){
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }

        return new String( chars ).intern();
    }
}
