package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.attributes.Attribute;
import com.mitebex.apex.dao.PersonDAO;
import com.mitebex.apex.model.Authentication;
import com.mitebex.apex.model.AuthenticationImpl;
import com.mitebex.apex.model.AuthenticationResultType;
import com.mitebex.apex.model.CredentialType;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.WebCredential;
import com.mitebex.apex.model.location.OrgPasswordPolicy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Hibernate implementation of the PersonDAO interface. A login name is the person's target name; a native
 * web password is checked against its salted hash; LDAP and certificate logins are not handled here.
 */
public class PersonDAOImpl extends HibernateDaoSupport implements PersonDAO {

    private static final long MINUTE = 60L * 1000L;

    @Override
    public Person getPerson(long id) {
        return (Person) getHibernateTemplate().get(PersonImpl.class, id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<Person> getPersons(Collection<String> targetNames) {
        if (targetNames == null || targetNames.isEmpty()) {
            return new ArrayList<Person>();
        }
        return getHibernateTemplate().findByNamedParam(
                "from PersonImpl p where p.targetName in (:names) order by p.id", "names", targetNames);
    }

    /** Returns the person (not deleted) with the target name whose organization has the id, or null. */
    @Override
    public Person getPersonByTargetNameInOrg(String targetName, long companyId) {
        List<?> persons = getHibernateTemplate().findByNamedParam(
                "from PersonImpl p where p.targetName = :name and p.isDeleted = false order by p.id", "name", targetName);
        for (Object found : persons) {
            Person person = (Person) found;
            if (person.getOrganization() != null && person.getOrganization().getId() == companyId) {
                return person;
            }
        }
        return null;
    }

    /** Returns the persons that hold the custom attribute. */
    @Override
    public Collection<Person> findPersonWithCustomAttribute(Attribute customAttribute) {
        return findPersonWithCustomAttributeId(String.valueOf(customAttribute.getId()));
    }

    /** Returns the persons that hold the custom attribute with the id. */
    @SuppressWarnings("unchecked")
    @Override
    public Collection<Person> findPersonWithCustomAttributeId(String customAttributeId) {
        return getHibernateTemplate().findByNamedParam(
                "select p from PersonImpl p join p.customAttributes a where a.id = :attributeId order by p.id",
                "attributeId", Long.valueOf(customAttributeId));
    }

    @Override
    public String buildPerformanceReportHqlQuery() {
        throw new UnsupportedOperationException("The performance report query is not known");
    }

    /**
     * Authenticates a web login. Where the organization's password policy sets a lockout threshold, wrong passwords
     * are counted on the credential: at the threshold the person is locked out for the lockout duration (minutes);
     * the count starts again when a lockout has passed (the answer then tells that the lockout was reset), or
     * after the reset period (minutes) without a wrong password.
     */
    @Override
    public Authentication authenticateWebUser(String username, String password, long orgId) {
        AuthenticationImpl authentication = new AuthenticationImpl();
        authentication.setAttemptedUsername(username);
        Person person = getPersonByTargetNameInOrg(username, orgId);
        if (person == null) {
            authentication.setAuthenticationResult(AuthenticationResultType.UNKNOW_USER);
            return authentication;
        }
        WebCredential credential = person.getWebCredential();
        OrgPasswordPolicy policy = person.getOrganization().getPasswordPolicy();
        boolean counted = credential != null && policy != null && policy.getLockoutThreshold() > 0;
        long now = System.currentTimeMillis();
        if (counted && credential.getFailedLogins() > 0) {
            long sinceLastFailure = now - credential.getLastFailedLogin().getTime();
            boolean lockedOut = credential.getFailedLogins() >= policy.getLockoutThreshold();
            if (lockedOut && sinceLastFailure < policy.getLockoutDuration() * MINUTE) {
                authentication.setAuthenticationResult(AuthenticationResultType.USER_LOCKED_OUT);
                return authentication;
            }
            if (lockedOut || sinceLastFailure >= policy.getLockoutReset() * MINUTE) {
                authentication.setLockOutReset(lockedOut);
                credential.setFailedLogins(0);
            }
        }
        boolean matches = passwordMatches(person, password);
        if (person.isActive() && matches) {
            person.setAuthenticated(true);
            authentication.setAuthenticationResult(AuthenticationResultType.SUCCESSFUL);
            authentication.setAuthenticatedPerson(person);
            authentication.setAuthenticatedPersonId(person.getId());
            if (counted) {
                credential.setFailedLogins(0);
            }
        } else {
            authentication.setAuthenticationResult(AuthenticationResultType.UNSUCCESSFUL);
            if (counted && !matches) {
                credential.setFailedLogins(credential.getFailedLogins() + 1);
                credential.setLastFailedLogin(new Date(now));
                if (credential.getFailedLogins() >= policy.getLockoutThreshold()) {
                    authentication.setAuthenticationResult(AuthenticationResultType.USER_LOCKED_OUT);
                }
            }
        }
        if (counted) {
            getHibernateTemplate().update(credential);
        }
        return authentication;
    }

    /** Authenticates a web login; the authentication mode does not change the native password check. */
    @Override
    public Authentication authenticateWebUser(String username, String password, long orgId, int authMode) {
        return authenticateWebUser(username, password, orgId);
    }

    @Override
    public Authentication authenticateSSOWebUser(String username, String password, String cert, long orgId) {
        throw new UnsupportedOperationException("Single sign-on certificates are not checked by this DAO");
    }

    @Override
    public Person authenticatePhoneUser(String username, String password, long orgId) {
        Authentication authentication = authenticateWebUser(username, password, orgId);
        return authentication.getAuthenticationResult().isSuccessful() ? authentication.getAuthenticatedPerson() : null;
    }

    /** A super administrator may act as any user, a company administrator as a user of the same company. */
    @Override
    public Authentication authenticateSudoLogin(String sudoingAdminUserName, String usernameToSudo, long adminOrgId,
                                                long usernameToSudoOrgId) {
        AuthenticationImpl authentication = new AuthenticationImpl();
        authentication.setAttemptedUsername(usernameToSudo);
        Person admin = getPersonByTargetNameInOrg(sudoingAdminUserName, adminOrgId);
        Person person = getPersonByTargetNameInOrg(usernameToSudo, usernameToSudoOrgId);
        if (admin == null || person == null) {
            authentication.setAuthenticationResult(AuthenticationResultType.UNKNOW_USER);
        } else if (admin.isActive() && person.isActive()
                && (admin.isSuperAdmin() || (admin.isCompanyAdmin() && adminOrgId == usernameToSudoOrgId))) {
            person.setAuthenticated(true);
            authentication.setAuthenticationResult(AuthenticationResultType.SUCCESSFUL);
            authentication.setAuthenticatedPerson(person);
            authentication.setAuthenticatedPersonId(person.getId());
        } else {
            authentication.setAuthenticationResult(AuthenticationResultType.UNSUCCESSFUL);
        }
        return authentication;
    }

    /** Tells whether the password matches the person's native web password; LDAP passwords are not checked here. */
    private static boolean passwordMatches(Person person, String password) {
        if (person.getWebCredential() == null || password == null) {
            return false;
        }
        if (person.getWebCredentialType() != CredentialType.NATIVE) {
            throw new UnsupportedOperationException("LDAP passwords are not checked by this DAO");
        }
        String stored = person.getWebPassword();
        return stored != null && stored.equals(StringUtility.encrypt(password, person.getWebCredential().getSaltBytes()));
    }
}
