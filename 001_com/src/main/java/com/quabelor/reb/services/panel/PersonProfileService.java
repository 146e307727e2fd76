package com.quabelor.reb.services.panel;

import com.quabelor.reb.client.personprofile.PersonProfile;
import com.quabelor.reb.exceptions.ValidationException;
import com.quabelor.reb.helper.GwtFriendlyUuid;
import java.util.List;

/** Manages person profiles. */
public interface PersonProfileService {

    /** Retrieve person profiles by org id. */
    List<PersonProfile> retrievePersonProfilesByOrgId( long orgId );

    /** Retrieve active person profiles by org id. */
    List<PersonProfile> retrieveActivePersonProfilesByOrgId( long orgId );

    /** Is person profile name unique. */
    boolean isPersonProfileNameUnique( PersonProfile personProfile );

    /** Save. */
    void save( PersonProfile personProfile ) throws ValidationException;

    /** Delete person profile by uuid. */
    void deletePersonProfileByUuid( GwtFriendlyUuid uuid );

    /** Get person profile by uuid. */
    PersonProfile getPersonProfileByUuid( GwtFriendlyUuid personProfileUuid );

    /** Retrieve person profiles by org id and name. */
    PersonProfile retrievePersonProfilesByOrgIdAndName( long orgId, String personProfileName );
}
