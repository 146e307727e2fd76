package com.quabelor.reb.services.application;

import com.mitebex.apex.model.Person;
import com.quabelor.reb.client.application.Application;
import com.quabelor.reb.exceptions.ValidationException;
import java.util.List;
import org.apache.commons.httpclient.URIException;

/** Manages the applications of an organization. */
public interface ApplicationService {

    /** Retrieve applications. */
    List<Application> retrieveApplications(Long orgId);

    /** Retrieve applications. */
    List<Application> retrieveApplications(Long orgId, Person current);

    /** Retrieve for message panel list. */
    List<Application> retrieveForMessagePanelList(long orgId);

    /** Retrieve application by id. */
    Application retrieveApplicationById(long id);

    /** Delete application by id. */
    void deleteApplicationById(long id);

    /** Create or update application. */
    void createOrUpdateApplication(Application application) throws ValidationException;

    /** Is application name unique. */
    boolean isApplicationNameUnique(Application applicationToCheck);

    /** Update application order. */
    void updateApplicationOrder(List<Long> applicationIdList, long orgId);

    /** Get deployed form url. */
    String getDeployedFormUrl(String hostnamePrefix, long orgId, String formName, boolean includeContainingFolderName) throws URIException;

    /** Get deployed engine url. */
    String getDeployedEngineUrl(String hostnamePrefix, long orgId) throws URIException;

    /** Retrieve application by name. */
    Application retrieveApplicationByName(String name, Long orgId);

    /** Get hostname prefix. */
    String getHostnamePrefix(long orgId);

    /** Check deployed forms with empty hostname prefix. */
    boolean checkDeployedFormsWithEmptyHostnamePrefix(long orgId);
}
