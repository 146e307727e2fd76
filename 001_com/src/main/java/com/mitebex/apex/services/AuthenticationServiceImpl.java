/*
 * Authenticates users who arrive through web forms, URL aliases, the mobile gateway, SSO, SAML,
 * phone, web service and sudo, and returns an Authentication that carries a result type, a message
 * and, when found, the person. Most entry points first call checkOrganizationById or
 * checkOrganizationByName. These return a finished failure when the organization is missing and
 * null otherwise, so a non-null value ends the call at once. Credentials are checked by the person
 * or web-service-user DAO, and getMessageForActiveObjects then runs licence, organization, site
 * and person checks that settle the person's authenticated flag. The web, URL-alias, mobile, SSO,
 * SAML and sudo paths write a SecurityAudit through logAuthentication when the organization
 * enables auditing.
 */
package com.mitebex.apex.services;

import com.mitebex.apex.dao.PersonDAO;
import com.mitebex.apex.dao.SecurityAuditDAO;
import com.mitebex.apex.dao.WebServiceUserDAO;
import com.mitebex.apex.exceptions.AlarmPointNotFoundException;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.model.Authentication;
import com.mitebex.apex.model.AuthenticationImpl;
import com.mitebex.apex.model.AuthenticationResultType;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.SecurityAudit;
import com.mitebex.apex.model.SecurityAuditImpl;
import com.mitebex.apex.model.SecurityAuditType;
import com.mitebex.apex.model.WebServiceAuthentication;
import com.mitebex.apex.model.WebServiceAuthenticationImpl;
import com.mitebex.apex.model.WebServiceUser;
import com.mitebex.apex.model.location.OrgLDAP;
import com.mitebex.apex.model.location.OrgLDAPImpl;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.services.view.AuthenticationService;
import com.mitebex.apex.services.view.LicenseService;
import com.mitebex.apex.services.view.OrganizationService;
import com.mitebex.foundation.utility.StringUtility;

import org.apache.log4j.Logger;

/**
 * Keeps no per-request state: its fields are the logger, the message table and collaborators
 * injected by setters.
 */
public class AuthenticationServiceImpl implements AuthenticationService {

	/**
	 * Used only when an organization lookup by name fails; that failure is logged at debug level
	 * and not rethrown.
	 */
	private static final Logger logger = Logger.getLogger(AuthenticationServiceImpl.class);

	// Encoded message texts and permission names, decoded once at class load.
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode("")
	};

    /**
     * Each collaborator stays null until its setter runs. Every public authenticate method reaches
     * organizationService, and most reach personDAO, so both must be set first.
     */
    private PersonDAO personDAO = null;
    private SecurityAuditDAO securityAuditDAO = null;
    private OrganizationService organizationService = null;
	/**
	 * Read only by authenticateWebServiceLogin.
	 */
	private WebServiceUserDAO  webServiceUserDAO;
	/**
	 * Read by getMessageForActiveObjects to find the licensed version component.
	 */
	private LicenseService licenseService;

	/**
	 * Builds each table entry by XOR-ing every character with one of five fixed keys picked by its
	 * position. XOR with the same key undoes itself, so running an output through again gives back
	 * the input.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key sequence repeats every five characters. Positions 0, 5 and 10 share the
			// first key, and position 7 uses the third, since 7 % 5 = 2.
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 120;
					break;
				default:
					key = 61;
					break;
			}
			// The ^ of a char and an int yields an int, so the cast is needed to store the 16-bit
			// result back into the array.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal texts from the table share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Password-less mobile login by URL alias. A missing person gives UNKNOW_USER. A found person
	 * starts as SUCCESSFUL and drops to UNSUCCESSFUL only when it lacks mobile access. Otherwise
	 * the active-object checks run with ignoreNoAccess true. Those checks may clear the person's
	 * authenticated flag while the result type stays SUCCESSFUL, so the flag and the message both
	 * carry the outcome.
	 */
	@Override
    public Authentication authenticateMobileGatewayURLAliasLogin(String attemptedUsername, long companyId) {
		// A non-null value means the organization was not found and a failure audit was already
		// written against organization 1.
		Authentication authenticationModel = checkOrganizationById(companyId, attemptedUsername, SecurityAuditType.MOBILE_GATEWAY_AUTHENTICATION);
		if (authenticationModel != null)
			return authenticationModel;
		
		authenticationModel = new AuthenticationImpl();
		authenticationModel.setAttemptedUsername(attemptedUsername);
		
		Person person = getPersonDAO().getPersonByTargetNameInOrg(attemptedUsername, companyId); 
		if (person == null) {
			authenticationModel.setAuthenticationResult(AuthenticationResultType.UNKNOW_USER);
			authenticationModel.setAuthenticationMessage(STRINGS[0]);
		} else {
			// The flag is set before the mobile-access test, so the no-access branch below must
			// reset it explicitly.
			person.setAuthenticated(true);
			authenticationModel.setAuthenticationResult(AuthenticationResultType.SUCCESSFUL);
			authenticationModel.setAuthenticatedPerson(person);
			authenticationModel.setAuthenticatedPersonId(person.getId());
			if (!person.getHasMobileAccess()) {
				person.setAuthenticated(false);
				authenticationModel.setAuthenticationResult(AuthenticationResultType.UNSUCCESSFUL);
				authenticationModel.setAuthenticationMessage(STRINGS[8]);
			} else {
				authenticationModel.setAuthenticationMessage(getMessageForActiveObjects(person, true));
			}
		}
		
		// Successful and failed attempts are both audited only when this organization enables it.
		// Missing-organization failures are audited inside checkOrganizationState whatever this
		// setting is.
		Organization organization = getOrganizationService().getOrganization(companyId);
		if (organization.isAuditEnabled()) {
			logAuthentication(authenticationModel, SecurityAuditType.MOBILE_GATEWAY_AUTHENTICATION, organization);
		}
		return authenticationModel;
	}	

	/**
	 * Same flow as the mobile URL-alias login, but it has no mobile-access test, so every found
	 * person goes straight to the active-object checks with ignoreNoAccess true.
	 */
	@Override
    public Authentication authenticateWebURLAliasLogin(String attemptedUsername, long companyId) {
		Authentication authenticationModel = checkOrganizationById(companyId, attemptedUsername, SecurityAuditType.URL_ALIAS_AUTHENTICATION);
		if (authenticationModel != null)
			return authenticationModel;
		
		authenticationModel = new AuthenticationImpl();
		authenticationModel.setAttemptedUsername(attemptedUsername);
		
		Person person = getPersonDAO().getPersonByTargetNameInOrg(attemptedUsername, companyId); 
		if (person == null) {
			authenticationModel.setAuthenticationResult(AuthenticationResultType.UNKNOW_USER);
			authenticationModel.setAuthenticationMessage(STRINGS[0]);
		} else {
			person.setAuthenticated(true);
			authenticationModel.setAuthenticationResult(AuthenticationResultType.SUCCESSFUL);
			authenticationModel.setAuthenticatedPerson(person);
			authenticationModel.setAuthenticatedPersonId(person.getId());
			authenticationModel.setAuthenticationMessage(getMessageForActiveObjects(person, true));
		}
		
		Organization organization = getOrganizationService().getOrganization(companyId);
		if (organization.isAuditEnabled()) {
			logAuthentication(authenticationModel, SecurityAuditType.URL_ALIAS_AUTHENTICATION, organization);
		}
		return authenticationModel;
	}
	
	/**
	 * The DAO sets the result type from the credentials and authMode. This method only replaces
	 * the message and the flag, except that a person without mobile access is forced to
	 * UNSUCCESSFUL.
	 */
	@Override
	public Authentication authenticateMobileGatewayLogin(String username, String password, long orgId, int authMode) {
		Authentication orgFailureCheck = checkOrganizationById(orgId, username, SecurityAuditType.MOBILE_GATEWAY_AUTHENTICATION);
		if (orgFailureCheck != null) {
			return orgFailureCheck;
		}						
		
		Authentication authenticationResult = getPersonDAO().authenticateWebUser(username, password, orgId, authMode);
		Person authenticatedPerson = authenticationResult.getAuthenticatedPerson();
		
		// With no person, the DAO's result type is kept and only the message is replaced.
		if (authenticatedPerson == null) {
			
			authenticationResult.setAuthenticationMessage(STRINGS[0]);
		} else if(!authenticatedPerson.getHasMobileAccess()){
			authenticatedPerson.setAuthenticated(false);
			authenticationResult.setAuthenticationResult(AuthenticationResultType.UNSUCCESSFUL);
			authenticationResult.setAuthenticationMessage(STRINGS[8]);
		}else {
			authenticatedPerson.setAuthenticated(true);
			authenticationResult.setAuthenticationMessage(getMessageForActiveObjects(authenticatedPerson, true));			
		}
		
		Organization gatewayOrg = getOrganizationService().getOrganization(orgId);
		
		if (gatewayOrg.isAuditEnabled()) {
			logAuthentication(authenticationResult, SecurityAuditType.MOBILE_GATEWAY_AUTHENTICATION, gatewayOrg);
		}
		return authenticationResult;
	}	
	
	/**
	 * Resolves the organization name to an id and delegates to the id overload, which repeats the
	 * organization check.
	 */
	@Override
	public Authentication authenticateWebLogin(String username, String password, String orgName) {
		Authentication orgFailureCheck = checkOrganizationByName(orgName, username, SecurityAuditType.AUTHENTICATION);
		if (orgFailureCheck != null) {
			return orgFailureCheck;
		}

		
		// An empty name, as judged by StringUtility.isEmptyString, maps to organization 1, the
		// same default checkOrganizationByName uses.
		long companyId = 1;
		if (StringUtility.isEmptyString(orgName)) {
			companyId = 1;
		} else {
			companyId = getOrganizationService().getOrgIdByName(orgName);
		}
		
		return authenticateWebLogin(username, password, companyId);
	}
	
	/**
	 * Web form login. The branches below are tried in order and the first match sets the message.
	 * None of them changes the DAO's result type. The person's flag is changed only by the expiry,
	 * SAML and final branches.
	 */
	@Override
	public Authentication authenticateWebLogin(String username, String password, long orgId) {
		Authentication orgFailureCheck = checkOrganizationById(orgId, username, SecurityAuditType.AUTHENTICATION);
		if (orgFailureCheck != null) {
			return orgFailureCheck;
		}
		
		Authentication authenticationResult = getPersonDAO().authenticateWebUser(username, password, orgId);
		Person authenticatedPerson = authenticationResult.getAuthenticatedPerson();
		
		// Lockout and LDAP connection errors are tested before the person. They get their own
		// messages even when a person is attached, and they leave that person's flag as the DAO
		// set it.
		if (authenticationResult.getAuthenticationResult().isUserLockedOut()) {
			authenticationResult.setAuthenticationMessage(STRINGS[7]);
		} else if (authenticationResult.getAuthenticationResult().isLdapConnectionError()) {
			authenticationResult.setAuthenticationMessage(STRINGS[3]);
		} else if (authenticatedPerson == null) {
			authenticationResult.setAuthenticationMessage(STRINGS[0]);
		} else if(authenticatedPerson.hasCredentialExpired()&& !authenticatedPerson.hasPermission(STRINGS[6])) {
			authenticatedPerson.setAuthenticated(false);
			authenticationResult.setAuthenticationMessage(STRINGS[5]);
		} else if (authenticatedPerson.getOrganization().isSamlEnabled() && !authenticatedPerson.hasPermission(STRINGS[2]) && !authenticatedPerson.isCompanyAdmin() && !authenticatedPerson.isSuperAdmin()) {
			authenticatedPerson.setAuthenticated(false);
			authenticationResult.setAuthenticationMessage(STRINGS[4]);
		} else {			
			authenticatedPerson.setAuthenticated(true);
			authenticationResult.setAuthenticationMessage(getMessageForActiveObjects(authenticatedPerson));			
		}
		
		Organization organization = getOrganizationService().getOrganization(orgId);
		
		// When the DAO reports that a lockout was reset, a second record follows the normal one.
		// It carries type USER_LOCKED_OUT, the same attempted username and no person.
		if (organization.isAuditEnabled()) {
			logAuthentication(authenticationResult, organization);
			if (authenticationResult.isLockOutReset()) {
				Authentication resetAuthAuditMessage = new AuthenticationImpl();
				resetAuthAuditMessage.setAttemptedUsername(authenticationResult.getAttemptedUsername());
				resetAuthAuditMessage.setAuthenticationResult(AuthenticationResultType.USER_LOCKED_OUT);
				resetAuthAuditMessage.setAuthenticationMessage(STRINGS[1]);
				logAuthentication(resetAuthAuditMessage, organization);
			}
		}
		return authenticationResult;
	}

	/**
	 * Records the audit with type AUTHENTICATION; the web and SSO logins use this overload.
	 */
	private void logAuthentication(Authentication authenticationResult, Organization organization) {
		logAuthentication(authenticationResult, SecurityAuditType.AUTHENTICATION, organization);
	}
	
	/**
	 * Any failure, whether no person or a result that is not successful, gets STRINGS[10]. The
	 * flag is not set here, but getMessageForActiveObjects sets it on every return path, so
	 * successful SSO logins still end with a decided flag.
	 */
	@Override
	public Authentication authenticateSSOWebLogin(String username, String password, String cert, long orgId) {
		Authentication orgFailureCheck = checkOrganizationById(orgId, username, SecurityAuditType.AUTHENTICATION);
		if (orgFailureCheck != null) {
			return orgFailureCheck;
		}
		
		Authentication authenticationResult = getPersonDAO().authenticateSSOWebUser(username, password, cert, orgId);
		Person authenticatedPerson = authenticationResult.getAuthenticatedPerson();

		// The null test comes first, so a failed result with no person never reaches a method call
		// on the person.
		if (authenticatedPerson == null || !authenticationResult.getAuthenticationResult().isSuccessful()) {
			authenticationResult.setAuthenticationMessage(STRINGS[10]);
		} else {						
			authenticationResult.setAuthenticationMessage(getMessageForActiveObjects(authenticatedPerson));
		}
		
		Organization organization = getOrganizationService().getOrganization(orgId);
		
		if (organization.isAuditEnabled()) {
			logAuthentication(authenticationResult, organization);
		}
		return authenticationResult;
	}
	
	/**
	 * Uses the same DAO call as SSO but audits as SAML_AUTHENTICATION. Both failure cases share
	 * STRINGS[11], and only the case with a person clears its flag.
	 */
	@Override
	public Authentication authenticateSAMLWebLogin(String username, String password, String cert, long orgId) {
		Authentication orgFailureCheck = checkOrganizationById(orgId, username, SecurityAuditType.SAML_AUTHENTICATION);
		if (orgFailureCheck != null) {
			return orgFailureCheck;
		}
		
		Authentication authenticationResult = getPersonDAO().authenticateSSOWebUser(username, password, cert, orgId);
		Person authenticatedPerson = authenticationResult.getAuthenticatedPerson();

		if (authenticatedPerson == null) {
			authenticationResult.setAuthenticationMessage(STRINGS[11]);
		} else if (!authenticationResult.getAuthenticationResult().isSuccessful()) {
			authenticatedPerson.setAuthenticated(false);
			authenticationResult.setAuthenticationMessage(STRINGS[11]);
		} else {						
			// This true is provisional: getMessageForActiveObjects below sets the flag again from
			// its own checks.
			authenticatedPerson.setAuthenticated(true);
			authenticationResult.setAuthenticationMessage(getMessageForActiveObjects(authenticatedPerson));
		}
		
		Organization organization = getOrganizationService().getOrganization(orgId);
		
		if (organization.isAuditEnabled()) {
			logAuthentication(authenticationResult, SecurityAuditType.SAML_AUTHENTICATION, organization);
		}
		return authenticationResult;
	}
	
	/**
	 * Runs every check, including the licence and no-access checks. The web, SSO, SAML and sudo
	 * logins use this overload; the alias and mobile paths pass true.
	 */
	private String getMessageForActiveObjects(Person person) {
		return getMessageForActiveObjects(person, false);
	}
	
	/**
	 * Each check in order either clears the person's flag and returns its message, or passes to
	 * the next. Passing all of them sets the flag and returns STRINGS[16]. The result type is
	 * never touched. For example, a company admin in a maintenance organization on a standard
	 * licence passes the licence check as an admin and skips the maintenance check. It then still
	 * fails if its site is inactive.
	 */
	private String getMessageForActiveObjects(Person person, boolean ignoreNoAccess) {
		
		LicensedComponent licensedVersionComponent = this.getLicenseService().getLicenseComponentRegistry().getLicensedVersionComponent();
		boolean standardUser = false;
		
		// A missing version component counts the same as the express or standard versions.
		if (licensedVersionComponent == null || licensedVersionComponent.equals(LicensedComponent.VERSION_EXPRESS) || licensedVersionComponent.equals(LicensedComponent.VERSION_STANDARD)) {
			standardUser = true;
		}
		
		// Standard and express licences only admit admin and support users
		if (!ignoreNoAccess && !person.isCompanyAdmin() && !person.isSuperAdmin() && !person.isSupportUser() && standardUser){
			person.setAuthenticated(false);
			return STRINGS[15];
		}
		
		// Test or assigned Company
		if ((person.isInTestOrganization() || person.isInAssignedOrganization()) && !person.isSuperAdmin() && !person.isCompanyAdmin() && !person.isDeveloper()) {
			person.setAuthenticated(false);
			return STRINGS[18];
		}
		
		// Terminated Company
		if (person.isInTerminatedOrganization() && !person.isSuperAdmin()) {
			person.setAuthenticated(false);
			return STRINGS[19];
		}
		
		// Company under maintenance
		if (person.isInMaintenanceOrganization() && !person.isSuperAdmin() && !person.isCompanyAdmin()) {
			person.setAuthenticated(false);
			return STRINGS[14];
		}		
		
		// Site IsActive
		if (!person.isInActiveSite() && !person.isSuperAdmin()) {
			person.setAuthenticated(false);
			return STRINGS[13];
		}
		
		// Person Is Active
		if (!person.isActive()) {
			person.setAuthenticated(false);
			return STRINGS[17];
		}
		
		// NO_ACCES USERS !!!!
		if (!ignoreNoAccess && person.isNoAccessUser()){
			person.setAuthenticated(false);
			return STRINGS[11];
		}
	
		// All checks passed
		person.setAuthenticated(true);
		return STRINGS[16];			
	}

	/**
	 * With no gateway organization, the audit username is left as the result supplied it.
	 */
	private SecurityAudit logAuthentication(Authentication authenticationResult, SecurityAuditType auditType, Organization org) {
		return logAuthentication(authenticationResult, auditType, org, null);
	}

	/**
	 * Builds the record from the result, adjusts the username, sets the type and organization, and
	 * saves it at once. The saved record is returned so the sudo path can copy it.
	 */
	SecurityAudit logAuthentication(Authentication authenticationResult, SecurityAuditType auditType,
			Organization org, Organization gatewayOrg) {
		SecurityAudit securityAuditModel = new SecurityAuditImpl(authenticationResult);
		// The suffix is added only when a second organization is given with a different id.
		// Example: an admin in organization 5 sudoing into organization 9 is stored as the
		// username, then STRINGS[12], then organization 9's name.
		securityAuditModel.setAuditUsername(securityAuditModel.getAuditUsername() + 
				(((gatewayOrg == null) || (org.getId() == gatewayOrg.getId())) ? "" : (STRINGS[12] + gatewayOrg.getName() + "")));
		securityAuditModel.setSecurityAuditType(auditType);	
		securityAuditModel.setOrg(org);
		getSecurityAuditDAO().saveOrUpdateSecurityAudit(securityAuditModel);
		return securityAuditModel;
	}

	/**
	 * An empty name falls back to organization 1. A name that is not found is caught and leaves
	 * organization null, so the caller gets a failure result instead of an exception.
	 */
	private Authentication checkOrganizationByName(String companyName, String attemptedUsername, SecurityAuditType auditType) {
		Organization organization = null; 
		if (StringUtility.isEmptyString(companyName)) {
			organization = getOrganizationService().getOrganization(1L);
		} else {
			try {
				organization = getOrganizationService().getOrganizationByName(companyName);
			} catch (AlarmPointNotFoundException e) {
				logger.debug(e.toString(), e);
			}
		}
			
		return checkOrganizationState(organization, attemptedUsername, auditType);
	}

	private Authentication checkOrganizationById(long companyId, String attemptedUsername, SecurityAuditType auditType) {
		Organization organization = getOrganizationService().getOrganization(companyId); 
			
		return checkOrganizationState(organization, attemptedUsername, auditType);
	}

	/**
	 * Returns null when the organization exists. Otherwise it returns UNSUCCESSFUL with STRINGS[9]
	 * and always writes an audit against organization 1, with no check of any audit setting.
	 */
	private Authentication checkOrganizationState(Organization organization, String attemptedUsername, SecurityAuditType auditType) {
		Authentication authenticationResult = new AuthenticationImpl();
		authenticationResult.setAttemptedUsername(attemptedUsername);
		authenticationResult.setAuthenticationResult(AuthenticationResultType.UNSUCCESSFUL);
		if (organization == null) {
			authenticationResult.setAuthenticationMessage(STRINGS[9]);
			Organization defaultNocOrganization = getOrganizationService().getOrganization(1L);
				
			logAuthentication(authenticationResult, auditType, defaultNocOrganization);
			return authenticationResult;
		}
		
		return null;
	}

	/**
	 * Uses organization 1 as the default.
	 */
	@Override
	public Authentication authenticatePhoneLogin(String username, String password) {
		return authenticatePhoneLogin(username, password, 1L);
	}
	/**
	 * Unlike the other logins, this one never sets the result type or attempted username and
	 * writes no audit after the organization check. Callers read the person and the message. The
	 * outcomes are an unknown user, an inactive organization, an inactive person, or success with
	 * no message.
	 */
	@Override
	public Authentication authenticatePhoneLogin(String username, String password, long orgId) {
		
		Authentication orgFailureCheck = checkOrganizationById(orgId, username, SecurityAuditType.AUTHENTICATION);
		if (orgFailureCheck != null) {
			return orgFailureCheck;
		}
			
		Person authenticatedPerson = getPersonDAO().authenticatePhoneUser(username, password, orgId);
		Authentication authenticationResult = new AuthenticationImpl();
		if (authenticatedPerson == null) {
			authenticationResult.setAuthenticatedPerson(null);
			authenticationResult.setAuthenticationMessage(STRINGS[0]);
			return authenticationResult;
		}
		
		// A person with no organization skips the organization activity check.
		if(authenticatedPerson.getOrganization() != null) {
			if(!authenticatedPerson.getOrganization().isActive()) {
				authenticationResult.setAuthenticationMessage(STRINGS[20]);
				authenticationResult.setAuthenticatedPerson(authenticatedPerson);
				return authenticationResult;
			}
		}
		
		if (!authenticatedPerson.isActive()) {
			authenticationResult.setAuthenticationMessage(STRINGS[17]);
			authenticationResult.setAuthenticatedPerson(authenticatedPerson);
			return authenticationResult;
		}
		authenticationResult.setAuthenticatedPerson(authenticatedPerson);
		return authenticationResult;
	}
	
	
	/**
	 * Copies an organization failure into a WebServiceAuthentication, because
	 * checkOrganizationState builds a plain Authentication. Past that check, nothing is audited
	 * and no result type is set; the outcome is whether a web service user is attached.
	 */
	@Override
	public WebServiceAuthentication authenticateWebServiceLogin(String username, String password, String companyName) {
		
		WebServiceAuthentication authenticationResult = new WebServiceAuthenticationImpl();
		Authentication orgFailureCheck = checkOrganizationByName(companyName, username, SecurityAuditType.WEB_SERVICE_AUTHENTICATION);
		if (orgFailureCheck != null) {
			authenticationResult.setAttemptedUsername(username);
			authenticationResult.setAuthenticationResult(orgFailureCheck.getAuthenticationResult());
			authenticationResult.setAuthenticationMessage(orgFailureCheck.getAuthenticationMessage());
			return authenticationResult;
		}
		
		// The id is looked up by name even for an empty name, which checkOrganizationByName had
		// mapped to organization 1.
		long orgId = getOrganizationService().getOrgIdByName(companyName);
		
		WebServiceUser authenticatedWebServiceUser = getWebServiceUserDAO().authenticateWebServiceUser(username, password, orgId);
		
		if (authenticatedWebServiceUser == null) {
			authenticationResult.setAuthenticatedWebServiceUser(null);
			authenticationResult.setAuthenticationMessage(STRINGS[0]);
			return authenticationResult;
		}
		authenticationResult.setAuthenticatedWebServiceUser(authenticatedWebServiceUser);
		
		return authenticationResult;
	}
	
	public void setPersonDAO(PersonDAO personDAO) {this.personDAO = personDAO;}
	public PersonDAO getPersonDAO() {return personDAO;}

	public OrgLDAP createLDAPServer(Organization org) {
		OrgLDAP orgLDAP = new OrgLDAPImpl();
		return orgLDAP;
	}
	public SecurityAuditDAO getSecurityAuditDAO() {return securityAuditDAO;}
	public void setSecurityAuditDAO(SecurityAuditDAO securityAuditDAO) {this.securityAuditDAO = securityAuditDAO;}
	public OrganizationService getOrganizationService() {return organizationService;}
	public void setOrganizationService(OrganizationService organizationService) {this.organizationService = organizationService;}
	public WebServiceUserDAO getWebServiceUserDAO() { return webServiceUserDAO;} 
	public void setWebServiceUserDAO(WebServiceUserDAO webServiceUserDAO) {this.webServiceUserDAO = webServiceUserDAO;}
	
	/**
	 * Has no organization check up front; the DAO decides whether the sudo is allowed. A returned
	 * person goes through the full active-object checks. Auditing depends only on the admin
	 * organization's setting and not the target's.
	 */
	@Override
	public Authentication authenticateSudoLogin(String sudoingAdminUserName, String usernameToSudo, long adminOrgId, long usernameToSudoOrgId) {
		
		Authentication authenticationResult = getPersonDAO().authenticateSudoLogin(sudoingAdminUserName, usernameToSudo, adminOrgId, usernameToSudoOrgId);
		Person authenticatedPerson = authenticationResult.getAuthenticatedPerson();
		
		if (authenticatedPerson == null) {
			authenticationResult.setAuthenticationMessage(STRINGS[10]);
		} else {						
			authenticatedPerson.setAuthenticated(true);
			authenticationResult.setAuthenticationMessage(getMessageForActiveObjects(authenticatedPerson));
		}
		
		// The target organization is fetched even when auditing is off, but it is used only for
		// the audit records.
		Organization organization = getOrganizationService().getOrganization(adminOrgId);
		Organization orgToSudo = getOrganizationService().getOrganization(usernameToSudoOrgId);

		if (organization.isAuditEnabled()) {
			// log audit records
			SecurityAudit securityAudit = logAuthentication(authenticationResult, SecurityAuditType.SUDO_AUTHENTICATION, organization, orgToSudo);
			
			// A sudo across organizations also gets a record in the target organization, so each
			// side sees the login.
			if (adminOrgId != usernameToSudoOrgId) {
				// if a MSP is sudoing into a client
				logMSPSudoLogin(securityAudit, orgToSudo, usernameToSudo);
			}
		}
		
		return authenticationResult;
	}
	
	/**
	 * Copies the type, message, person id, result and time from the record just saved, so both
	 * records share one timestamp. The username becomes the sudo target, and sudoUsername holds
	 * the admin organization's name. The copy is saved against the target organization.
	 */
	void logMSPSudoLogin(SecurityAudit securityAudit, Organization orgToSudo, String tempUserName) {
		
		SecurityAudit mspSudoLoginSecurityAudit = new SecurityAuditImpl();
		
		mspSudoLoginSecurityAudit.setSecurityAuditType(securityAudit.getSecurityAuditType());
		mspSudoLoginSecurityAudit.setAuditMessage(securityAudit.getAuditMessage());
		mspSudoLoginSecurityAudit.setAuditPersonId(securityAudit.getAuditPersonId());
		mspSudoLoginSecurityAudit.setAuditResult(securityAudit.getAuditResult());
		mspSudoLoginSecurityAudit.setAuditUsername(tempUserName);
		mspSudoLoginSecurityAudit.setSudoUsername(securityAudit.getOrg().getName());
		mspSudoLoginSecurityAudit.setAuditTime(securityAudit.getAuditTime());
		
		mspSudoLoginSecurityAudit.setOrg(orgToSudo);
		getSecurityAuditDAO().saveOrUpdateSecurityAudit(mspSudoLoginSecurityAudit);
		
	}

	/**
	 * Checks the organization by name, resolves its id and delegates. The id overload repeats the
	 * organization check and audits under the same type.
	 */
	@Override
	public Authentication authenticateMobileGatewayURLAliasLogin(String urlAlias, String companyName) {
		Authentication orgFailureCheck = checkOrganizationByName(companyName, urlAlias, SecurityAuditType.MOBILE_GATEWAY_AUTHENTICATION);
		if (orgFailureCheck != null) {
			return orgFailureCheck;
		}
		
		long companyId = getOrganizationService().getOrgIdByName(companyName);

		return authenticateMobileGatewayURLAliasLogin(urlAlias, companyId);
		
	}

	/**
	 * Same name-to-id delegation as the mobile variant, using the URL_ALIAS_AUTHENTICATION audit
	 * type.
	 */
	@Override
	public Authentication authenticateWebURLAliasLogin(String urlAlias, String companyName) {
		Authentication orgFailureCheck = checkOrganizationByName(companyName, urlAlias, SecurityAuditType.URL_ALIAS_AUTHENTICATION);
		if (orgFailureCheck != null) {
			return orgFailureCheck;
		}
		
		long companyId = getOrganizationService().getOrgIdByName(companyName);

		return authenticateWebURLAliasLogin(urlAlias, companyId);
		
	}

	/**
	 * Same name-to-id delegation, passing authMode through unchanged to the DAO call in the id
	 * overload.
	 */
	@Override
	public Authentication authenticateMobileGatewayLogin(String username, String password, String companyName, int authMode) {
		Authentication orgFailureCheck = checkOrganizationByName(companyName, username, SecurityAuditType.MOBILE_GATEWAY_AUTHENTICATION);
		if (orgFailureCheck != null) {
			return orgFailureCheck;
		}
		
		long companyId = getOrganizationService().getOrgIdByName(companyName);

		return authenticateMobileGatewayLogin(username, password, companyId, authMode);

	}

	/**
	 * Must be set before any login that reaches getMessageForActiveObjects, which calls through it
	 * with no null check.
	 */
	public LicenseService getLicenseService() {
		return licenseService;
	}

	public void setLicenseService(LicenseService licenseService) {
		this.licenseService = licenseService;
	}

}
