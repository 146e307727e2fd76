/*
 * Service layer for PersonProfile that forwards lookups and deletion to PersonProfileDAO and
 * guards saves with validation. save runs PersonProfileValidator and adds a uniqueness error when
 * the DAO reports the name is taken. If any errors result, it throws ValidationException carrying
 * them before anything is written. setPersonProfileDAO must be called before any other method,
 * since every one of them dereferences the DAO.
 */
package com.quabelor.reb.services.panel;

import com.quabelor.reb.client.panel.validation.PersonProfileValidator;
import com.quabelor.reb.client.personprofile.PersonProfile;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;
import com.quabelor.reb.exceptions.ValidationException;
import com.quabelor.reb.helper.GwtFriendlyUuid;
import com.quabelor.reb.services.personprofile.PersonProfileDAO;

import java.util.List;

public class PersonProfileServiceImpl implements PersonProfileService
{
    /**
     * Injected through the setter; it stays null until then.
     */
    private PersonProfileDAO personProfileDAO;
    /**
     * Created per service instance rather than injected.
     */
    private final PersonProfileValidator validator = new PersonProfileValidator();

    /**
     * Two messages set in the static block. Index 0 is passed to the ValidationResult constructor,
     * and index 1 is the error text added to that result.
     */
    private static final String[] messages;

    public void setPersonProfileDAO( PersonProfileDAO personProfileDAO )
    {
        this.personProfileDAO = personProfileDAO;
    }

    @Override
    public List<PersonProfile> retrievePersonProfilesByOrgId( long orgId )
    {
        return personProfileDAO.retrievePersonProfilesByOrgId( orgId );
    }

    @Override
    public List<PersonProfile> retrieveActivePersonProfilesByOrgId( long orgId )
    {
        return personProfileDAO.retrieveActivePersonProfilesByOrgId( orgId );
    }

    @Override
    public boolean isPersonProfileNameUnique( PersonProfile personProfile )
    {
        return personProfileDAO.isPersonProfileNameUnique( personProfile );
    }

    @Override
    public void save( PersonProfile personProfile ) throws ValidationException
    {
        //Run the domain validation, then additionally check the name for uniqueness
        final ValidationResults validationResults = validator.validatePersonProfile( personProfile );
        // Uniqueness is checked even when domain validation has already failed, so both kinds of
        // error reach the caller together.
        if( !isPersonProfileNameUnique( personProfile ) )
        {
            //Name was not unique - register message in validation results returned.

            final ValidationResult result = new ValidationResult( messages[0] );

            result.addErrorMessage( messages[1] );

            validationResults.addResult( result );
        }
        // Any error from either step stops the save, so personProfileDAO.save runs only on fully
        // valid input.
        if( validationResults.hasErrors() )
        {
            throw new ValidationException( validationResults );
        }
        personProfileDAO.save( personProfile );
    }

    @Override
    public void deletePersonProfileByUuid( GwtFriendlyUuid uuid )
    {
        personProfileDAO.deletePersonProfileByUuid( uuid );
    }

    @Override
    public PersonProfile getPersonProfileByUuid( GwtFriendlyUuid personProfileUuid )
    {
        return personProfileDAO.getPersonProfileByUuid( personProfileUuid );
    }

    @Override
    public PersonProfile retrievePersonProfilesByOrgIdAndName( long orgId, String personProfileName )
    {
        return personProfileDAO.retrievePersonProfilesByOrgIdAndName( orgId, personProfileName );
    }

    static
    {
        // The array is filled locally, then published to the final static field in one assignment.
        String[] array = new String[2];

        array[0] = fromKeyedChars( "".toCharArray() );
        array[1] = fromKeyedChars( "".toCharArray() );

        messages = array;
    }

    // Decoding of the obfuscated string constants.
    private static String fromKeyedChars( char[] chars )
    {
        // XORs each character with one of five fixed keys selected by index modulo 5 and returns
        // the interned string.
        for( int i = 0; i < chars.length; i++ ){
            int key;
            switch( i % 5 ){
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }

        return new String( chars ).intern();
    }
}
