/*
 * Validates a MessagePanel on the server by combining the field checks of MessagePanelValidator
 * with a name-uniqueness lookup through MessagePanelService. validateMessagePanel collects one
 * result for the name and one for the description into a ValidationResults. Uniqueness is queried
 * only after the name passes its field check.
 */
package com.quabelor.reb.services.panel;

import com.quabelor.reb.client.panel.MessagePanel;
import com.quabelor.reb.client.panel.validation.MessagePanelValidator;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;

import java.io.Serializable;

public class MessagePanelServerSideValidator implements Serializable
{

    private static final String NAME_NOT_UNIQUE_MESSAGE;

    /**
     * Field-level rules; the protected constructor allows another instance to be supplied.
     */
    protected MessagePanelValidator validator = null;

    /**
     * Source of the uniqueness check. It is not null-checked on construction, so a null service
     * fails on the first name that passes field validation.
     */
    protected MessagePanelService service = null;


    /**
     * Uses a default MessagePanelValidator.
     */
    public MessagePanelServerSideValidator( final MessagePanelService service )
    {
        this( service,
              new MessagePanelValidator() );
    }

    protected MessagePanelServerSideValidator( final MessagePanelService service, final MessagePanelValidator messagePanelValidator )
    {
        super();

        this.service = service;
        this.validator = messagePanelValidator;
    }

    public ValidationResults validateMessagePanel( final MessagePanel panel )
    {

        final ValidationResults results = new ValidationResults();

        // Both checks always run, so a failing name does not hide description errors.
        results.addResult( validateName( panel ) );
        results.addResult( validateDescription( panel ) );

        return results;

    }

    public ValidationResult validateName( final MessagePanel panel )
    {
        final ValidationResult result = this.validator.validateName( panel );

        //only check for uniqueness if the name's validation is successful.
        if( result.isSuccess() ){
            // Reached only for names that already pass the field rules, which avoids a lookup for
            // names that fail anyway.
            final boolean isUnique = this.service.isMessagePanelNameUnique( panel );
            if( !isUnique ){
                // The error is added to the same result object, so the caller sees a single
                // failing name result.
                result.addErrorMessage( NAME_NOT_UNIQUE_MESSAGE );
            }
        }

        return result;

    }

    public ValidationResult validateDescription( final MessagePanel panel )
    {
        // The description needs no server-side lookup, so the validator's result is returned as
        // is.
        return this.validator.validateDescription( panel );
    }

    static
    {
        // Set once at class load from the literal via fromKeyedChars.
        NAME_NOT_UNIQUE_MESSAGE = fromKeyedChars( "".toCharArray() );
    }

    // Decoding of the obfuscated string constants.
    private static String fromKeyedChars( char[] chars )
    {
        // Each character is XORed with one of five fixed keys chosen by index modulo 5, and the
        // string is interned.
        for( int i = 0; i < chars.length; i++ ){
            int key;
            switch( i % 5 ){
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }

        return new String( chars ).intern();
    }
}
