package com.mitebex.apex.dao;

import com.mitebex.apex.model.WebServiceUser;
import java.util.Collection;
import java.util.List;

/** A page of web service users with the page count and total. */
public interface WebServiceUsersPage extends ListPage {

    /** Get web service users. */
    List<WebServiceUser> getWebServiceUsers();

    /** Set web service users. */
    void setWebServiceUsers(List<WebServiceUser> webServiceUsers);

    /** Add web service users. */
    void addWebServiceUsers(Collection<WebServiceUser> WebServiceBroadcastMessages);
}
