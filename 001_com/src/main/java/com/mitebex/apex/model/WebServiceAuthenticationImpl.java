package com.mitebex.apex.model;

/**
 * The result of a web service login.
 */
public class WebServiceAuthenticationImpl extends AuthenticationImpl implements WebServiceAuthentication {

    private WebServiceUser authenticatedWebServiceUser;

    @Override
    public WebServiceUser getAuthenticatedWebServiceUser() {
        return authenticatedWebServiceUser;
    }

    /** Sets the authenticated web service user; the outcome follows (successful, or unsuccessful for null). */
    @Override
    public void setAuthenticatedWebServiceUser(WebServiceUser webServiceUser) {
        this.authenticatedWebServiceUser = webServiceUser;
        setAuthenticationResult(webServiceUser == null
                ? AuthenticationResultType.UNSUCCESSFUL : AuthenticationResultType.SUCCESSFUL);
    }
}
