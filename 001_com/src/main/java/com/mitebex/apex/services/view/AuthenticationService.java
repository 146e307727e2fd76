package com.mitebex.apex.services.view;

import com.mitebex.apex.model.Authentication;
import com.mitebex.apex.model.WebServiceAuthentication;
import com.mitebex.apex.model.location.OrgLDAP;
import com.mitebex.apex.model.location.Organization;

/**
 * Authenticates users.
 */
public interface AuthenticationService {

    /** Authenticates mobile gateway urlalias login. */
    Authentication authenticateMobileGatewayURLAliasLogin(String attemptedUsername, long companyId);

    /** Authenticates web urlalias login. */
    Authentication authenticateWebURLAliasLogin(String attemptedUsername, long companyId);

    /** Authenticates mobile gateway login. */
    Authentication authenticateMobileGatewayLogin(String username, String password, long orgId, int authMode);

    /** Authenticates web login. */
    Authentication authenticateWebLogin(String username, String password, String orgName);

    /** Authenticates web login. */
    Authentication authenticateWebLogin(String username, String password, long orgId);

    /** Authenticates ssoweb login. */
    Authentication authenticateSSOWebLogin(String username, String password, String cert, long orgId);

    /** Authenticates samlweb login. */
    Authentication authenticateSAMLWebLogin(String username, String password, String cert, long orgId);

    /** Authenticates phone login. */
    Authentication authenticatePhoneLogin(String username, String password);

    /** Authenticates phone login. */
    Authentication authenticatePhoneLogin(String username, String password, long orgId);

    /** Authenticates web service login. */
    WebServiceAuthentication authenticateWebServiceLogin(String username, String password, String companyName);

    /** Creates ldapserver. */
    OrgLDAP createLDAPServer(Organization org);

    /** Authenticates sudo login. */
    Authentication authenticateSudoLogin(String sudoingAdminUserName, String usernameToSudo, long adminOrgId, long usernameToSudoOrgId);

    /** Authenticates mobile gateway urlalias login. */
    Authentication authenticateMobileGatewayURLAliasLogin(String urlAlias, String companyName);

    /** Authenticates web urlalias login. */
    Authentication authenticateWebURLAliasLogin(String urlAlias, String companyName);

    /** Authenticates mobile gateway login. */
    Authentication authenticateMobileGatewayLogin(String username, String password, String companyName, int authMode);
}
