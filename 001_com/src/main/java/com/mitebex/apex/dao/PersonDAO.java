package com.mitebex.apex.dao;

import com.mitebex.apex.attributes.Attribute;
import com.mitebex.apex.model.Authentication;
import com.mitebex.apex.model.Person;

import java.util.Collection;

/** Data access for persons: lookups and the authentication of web, phone, single sign-on and sudo logins. */
public interface PersonDAO
{
    /** Returns the person with the id, or null. */
    Person getPerson(long id);

    /** Returns the persons with the given target names. */
    Collection<Person> getPersons(Collection<String> targetNames);

    /** Returns the person with the target name in the company, or null. */
    Person getPersonByTargetNameInOrg(String targetName, long companyId);

    /** Returns the persons that have the custom attribute. */
    Collection<Person> findPersonWithCustomAttribute(Attribute customAttribute);

    /** Returns the persons that have the custom attribute with the id. */
    Collection<Person> findPersonWithCustomAttributeId(String customAttributeId);

    /** Returns the HQL fragment that selects the persons of the performance report. */
    String buildPerformanceReportHqlQuery();

    /** Authenticates a web login. */
    Authentication authenticateWebUser(String username, String password, long orgId);

    /** Authenticates a web login with the given authentication mode. */
    Authentication authenticateWebUser(String username, String password, long orgId, int authMode);

    /** Authenticates a single sign-on login with its certificate. */
    Authentication authenticateSSOWebUser(String username, String password, String cert, long orgId);

    /** Authenticates a phone login; returns the person, or null when refused. */
    Person authenticatePhoneUser(String username, String password, long orgId);

    /** Authenticates an administrator who logs in as another user. */
    Authentication authenticateSudoLogin(String sudoingAdminUserName, String usernameToSudo, long adminOrgId,
                                         long usernameToSudoOrgId);
}
