package com.mitebex.apex.dao;

import com.mitebex.apex.model.WebServiceUser;
import java.util.Collection;
import java.util.List;

/** A page of web service users with the page count and total. */
public interface WebServiceUsersPage {

    /** Get web service users. */
    List<WebServiceUser> getWebServiceUsers();

    /** Set web service users. */
    void setWebServiceUsers(List<WebServiceUser> webServiceUsers);

    /** Add web service users. */
    void addWebServiceUsers(Collection<WebServiceUser> WebServiceBroadcastMessages);

    /** Get number of pages. */
    int getNumberOfPages();

    /** Set number of pages. */
    void setNumberOfPages(int numberOfPages);

    /** Get total. */
    int getTotal();

    /** Set total. */
    void setTotal(int total);

    /** Get next page number. */
    int getNextPageNumber();

    /** Set next page number. */
    void setNextPageNumber(int nextRecordNumber);
}
