package com.mitebex.apex.dao;

import com.mitebex.apex.model.WebServiceUser;

/** Data access operations, implemented by WebServiceUserDAOImpl. */
public interface WebServiceUserDAO
{
    /** Authenticate web service user. */
    WebServiceUser authenticateWebServiceUser(String targetName, String password);

    /** Authenticate web service user. */
    WebServiceUser authenticateWebServiceUser(String targetName, String password, long orgId);

    /** Retrieve web service user. */
    WebServiceUser retrieveWebServiceUser(String targetName);

    /** Retrieve web service user. */
    WebServiceUser retrieveWebServiceUser(String targetName, long orgId);
}
