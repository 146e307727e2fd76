package com.mitebex.apex.services.view;

import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;

import java.util.Collection;
import java.util.List;

/**
 * Reads and counts people.
 */
public interface PersonService {

    /** Returns the person of that id. */
    Person getPerson(long id);

    /** Returns the person with that target name in the organization. */
    Person getPersonByTargetNameInOrg(String targetName, long organizationId);

    /** Returns the devices the person owns. */
    Collection<Device> getDevicesIOwn(Person person);

    /** Returns the target names of the people of the given sites. */
    List<String> getPersonTargetNamesBySiteIds(List<?> sites);

    /** Returns the number of active people of the organization. */
    int getActivePersonCountByOrg(Organization organization);

    /** Returns the number of active people of the system. */
    int getSystemActivePersonCount();

    /** Returns the number of mobile gateway users of the organization. */
    int getNumberOfMobileGatewayUsersByOrg(Organization organization);

    /** Returns the number of mobile gateway users of the organization other than the given person. */
    int getNumberOfMobileGatewayUsersExcluseUserByOrg(long personId, Organization organization);

    /** Tells whether the accounts of the organizations are merged into one. */
    boolean isMergedAccount();
}
