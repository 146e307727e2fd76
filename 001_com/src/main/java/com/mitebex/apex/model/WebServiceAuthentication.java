package com.mitebex.apex.model;

/**
 * The result of a web service login.
 */
public interface WebServiceAuthentication extends Authentication {

    /** Returns the authenticated web service user, or null. */
    WebServiceUser getAuthenticatedWebServiceUser();

    /** Sets the authenticated web service user. */
    void setAuthenticatedWebServiceUser(WebServiceUser webServiceUser);
}
