/*
 * Builds a display name for a delivery recipient from the recipient's category string and its name
 * parts. The category is matched against the RecipientCategory enum, and a private builder for
 * that category joins the supplied parts with separators taken from the decoded STRINGS table. The
 * seven-argument overload reuses the six-argument one and appends a separator and an operation
 * number. The static STRINGS table is filled once, when the class loads.
 */
package com.mitebex.apex.dao.hibernate.util;

import com.mitebex.apex.model.RecipientCategory;
import com.mitebex.foundation.utility.StringUtility;

public class RecipientNameUtility {

    public String getRecipientName(  String recipientCategory, String groupName, String teamName,
                                    String fName, String lName, String platformName ) {
        // A null category, or one equal to STRINGS[0], returns null before the enum lookup runs.
        if( recipientCategory == null || recipientCategory.equals( STRINGS[0] ))
            return null;
        
        // Enum valueOf throws IllegalArgumentException for any name that matches no constant, so
        // unknown categories fail here rather than reaching the default branch.
        switch( RecipientCategory.valueOf( recipientCategory ) ) {
        case TEAM:
            return buildTeamRecipientName( groupName, teamName );
        case DYNAMIC_TEAM:
            return buildTargetRecipientName( groupName );
        case PERSON:
            return buildPersonRecipientName( fName, lName, groupName );
        case DEVICE:
            return buildDeviceRecipientName( fName, lName, platformName );
        // GROUP falls through to the default branch and is handled like DYNAMIC_TEAM: the group
        // name, or "" when the group name is reported empty.
        case GROUP :
        default:
            return buildTargetRecipientName( groupName );
        }
    }

    private String buildTargetRecipientName( String groupName ) {
        return StringUtility.isEmptyString( groupName ) ? "" : groupName;
    }

    private String buildTeamRecipientName( String groupName, String teamName ) {
        // The group name is appended as given. The team name and its separator are added only when
        // StringUtility does not report the team name empty.
        StringBuilder buf = new StringBuilder().append( groupName );
        if( !StringUtility.isEmptyString( teamName ) )
            buf.append( STRINGS[1] ).append( teamName );
        return buf.toString();
    }

    private String buildPersonRecipientName( String fName, String lName, String groupName) {
        // First and last name are always joined by one space, and the group part is optional.
        StringBuilder buf = new StringBuilder().append( fName ).append( " " ).append( lName );
        if( !StringUtility.isEmptyString( groupName ) )
            buf.append( STRINGS[3] ).append( groupName ).append( "" );
        return buf.toString();
    }

    private String buildDeviceRecipientName( String fName, String lName, String platformName ) {
        StringBuilder buf = new StringBuilder().append( fName ).append( " " ).append( lName );
        if( !StringUtility.isEmptyString( platformName ) )
            buf.append( STRINGS[1] ).append( platformName );
        return buf.toString();
    }
    
    public String getRecipientName(String operationNumber, String deliveryTargetCategory, String deliveryTargetShortName, 
            String deliveryTargetTeamName, String firstName, String lastName, String deviceName) {
        // The category name comes second in this overload's parameters but first in the delegated
        // call. The whole result is followed by STRINGS[2] and the operation number.
        return  getRecipientName(deliveryTargetCategory, deliveryTargetShortName,
                deliveryTargetTeamName, firstName, lastName, deviceName) + 
                            STRINGS[2] + operationNumber + "";
        
    }

    // XOR key for the obfuscated string table
    private static final int[] KEY = { 94, 55, 102, 72, 6 };

    /**
     * KEY is declared above this array because static initializers run in textual order, and
     * decode reads KEY while this array is built.
     */
    private static final String[] STRINGS = {
            decode( "" ), decode( "" ), decode( "" ), decode( "" )
    };

    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ )
            chars[i] = (char) ( chars[i] ^ KEY[i % 5] );
        return new String( chars ).intern();
    }
}
