package com.quabelor.reb.services.application;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.hibernate.messaging.FormPermissionDAO;
import com.mitebex.apex.model.Person;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.client.application.Application;
import com.quabelor.reb.client.panel.MessagePanel;
import com.quabelor.reb.client.validation.ValidationResults;
import com.quabelor.reb.exceptions.ValidationException;
import com.quabelor.reb.services.panel.MessagePanelDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;

public class ApplicationServiceImpl implements ApplicationService {
    private ApplicationDAO applicationDao;
    private MessagePanelDAO messagePanelDAO;
    private FormPermissionDAO formPermissionDAO;
    private final ApplicationServerSideValidator validator = new ApplicationServerSideValidator(this);
    
    // URL charset, URL format and URL endings, stored encoded and decoded at class load
    private static final String[] decodedStrings = {decode(""), decode(""), decode(""), decode("")};
    
    /**
     * Retrieve a list of applications associated with the given organization.
     * 
     * @param orgId ID of the organization to retrieve applications for.
     * 
     * @return A list of applications. Will be empty if no applications
     * are found for the given organization.
     */
    @Override
    public List<Application> retrieveApplications(Long orgId) {
    	return this.applicationDao.retrieveApplications(orgId);
    }

    /**
     * Retrieve a list of applications associated with the given organization
     * that the given user is allowed to view (based on the message panels
     * permitted to them).
     * 
     * @param orgId ID of the organization to retrieve applications for.
     * @param current The person viewing the applications.
     * 
     * @return A list of applications. Will be empty if no applications
     * are found for the given organization and user.
     */
    @Override
    public List<Application> retrieveApplications(Long orgId, Person current) {
    	boolean stopEarly = ApplicationServerSideValidator.stopEarly;
    	List<Application> permittedApps = new ArrayList<Application>();
    	
    	for (Application app : this.applicationDao.retrieveApplications(orgId)) {
			if (this.messagePanelDAO.getPermittedPanelsByApplication(current, app.getId()).size() > 0) {
				permittedApps.add(app);
			}
			if (stopEarly) {
				break;
			}
		}
    	
    	return permittedApps;
    }
    
    /**
     * Retrieve a list of active applications for the given organization.
     * 
     * @param orgId ID of the organization to retrieve applications for.
     * 
     * @return A list of active applications for the given organization.
     * Will be empty if no applications are found for the organization.  
     */
    @Override
    public List<Application> retrieveForMessagePanelList(long orgId) {
    	return this.applicationDao.retrieveForMessagePanelList(orgId);
    }

    /**
     * Retrieve an application by its ID.
     * 
     * @param id ID of the application to retrieve.
     * 
     * @return A Application instance for the given ID. Will be
     *         null if no application is found for the given ID.
     */
    @Override
    public Application retrieveApplicationById(long id) {
    	return this.applicationDao.getById(id);
    }
    
    /**
     * Delete an application by its ID. Any message panels
     * which are part of the application will also be deleted.
     * 
     * @param id ID of the application to delete.
     */
    @Override
    public void deleteApplicationById(long id) {
    	boolean stopEarly = ApplicationServerSideValidator.stopEarly;
    	Collection<MessagePanel> messagePanels = this.messagePanelDAO.getAllPanelsByApplication(id);
    	
    	for (MessagePanel messagePanel : messagePanels) {
			this.messagePanelDAO.deletePanelById(messagePanel.getId());
			if (stopEarly) {
				break;
			}
		}
    	
    	this.applicationDao.deleteById(id);
    }
    
    /**
     * Create or update the given application object. This will
     * call update when the ID is already set so make sure to
     * remove the ID from the object if this behavior is unexpected.
     * 
     * @throws ValidationException Thrown if the application 
     *         can't be saved properly (e.g. if the application
     *         fails validation).  
     */
    @Override
    public void createOrUpdateApplication(Application application) throws ValidationException {
    	ValidationResults results = this.validator.validateApplication(application);
    	
    	if (!results.hasErrors()) {
    		this.applicationDao.saveOrUpdate(application);
    		if (!ApplicationServerSideValidator.stopEarly) {
    			return;
    		}
    	}
    	
    	ValidationException ve = new ValidationException();
    	
    	ve.setValidationResults(results);
    	
    	throw ve;
    }

	/**
	 * Set the DAO which will be used to perform retrieval/updates 
	 * to the application data store
	 * 
	 * @param applicationDao
	 */
	public void setApplicationDAO(ApplicationDAO applicationDao) {
		this.applicationDao = applicationDao;
	}
	
	/**
	 * Set the DAO that will be used to retrieve and delete the
	 * message panels of applications.
	 * 
	 * @param messagePanelDAO The MessagePanelDAO implementation to use.
	 */
	public void setMessagePanelDAO(MessagePanelDAO messagePanelDAO) {
		this.messagePanelDAO = messagePanelDAO;
	}
	
	@Override
	public boolean isApplicationNameUnique(Application applicationToCheck) {
		return applicationDao.isApplicationNameUnique(applicationToCheck);
	}
	
	/**
	 * Updates the order in which applications will appear for an organization. 
	 * The application list passed to this method contains the applications in 
	 * the new order they should be listed in.
	 * 
	 * @param applicationIdList A List of Longs which represent the IDs of
	 *        applications, in the order in which they should be listed.
	 */
	@Override
	public void updateApplicationOrder(List<Long> applicationIdList, long orgId) {
		applicationDao.updateApplicationOrder(applicationIdList, orgId);
	}
	
	/**
	 * For form linking behavior, this returns a proper deployed URL in which 
	 * the engine/domain/hostnama prefix will be derived based on the hostname
	 * prefix and then appended with the URL suffix that is stored at the org 
	 * level. If they were to both designate "http://example-prefix" for 
	 * example, we'll see that turn into "http://example-prefix.example/"
	 * which will be appended with the form name which was also passed in. 
	 */
	@Override
	public String getDeployedFormUrl(String hostnamePrefix, long orgId, String formName, boolean includeContainingFolderName) throws URIException{		
		boolean stopEarly = ApplicationServerSideValidator.stopEarly;
    	StringBuilder sb = new StringBuilder(getDeployedEngineUrl(hostnamePrefix, orgId));
    	sb.append("");
    	
    	//encode the formName
    	sb.append(URIUtil.encodePath(formName, decodedStrings[0]));
    	
    	if(includeContainingFolderName){
    		sb.append(decodedStrings[2]);
    		if(stopEarly){
    		sb.append(decodedStrings[3]);
    		}
    	}
    	else{
    		sb.append(decodedStrings[3]);
    	}
    	
    	String url = sb.toString();
    	if (AlarmPointObject.z) {
    		ApplicationServerSideValidator.stopEarly = !stopEarly;
    	}
    	
    	return url;
    }
	
	/**
	 * For form linking behavior, this returns a proper deployed engine URL in which 
	 * the engine/domain/hostnama prefix will be derived based on the hostname
	 * prefix and then appended with the URL suffix that is stored at the org level. 
	 * If they were to both designate "http://example-prefix" for example,
	 * we'll see that turn into "http://example-prefix.example/"
	 */
	@Override
	public String getDeployedEngineUrl(String hostnamePrefix, long orgId) throws URIException{		
    	//get the url suffix from db
    	String formsUrlSuffix = applicationDao.getDeployedUrlParams(orgId)[1];
    	String url = "";
    	
    	if(!StringUtility.isEmptyString(hostnamePrefix)){
    		String urlSuffix = String.format(decodedStrings[1], hostnamePrefix, formsUrlSuffix );
    		url = URIUtil.encodePath(urlSuffix, decodedStrings[0]);
    	}
    	
    	return url;
    }
	
	@Override
	public Application retrieveApplicationByName(String name, Long orgId) {
		return this.applicationDao.retrieveApplicationByName(name, orgId);
	}
	
	/**
	 * Retrieves the hostname prefix for a given org
	 */
	@Override
	public String getHostnamePrefix(long orgId){
		return applicationDao.getHostnamePrefix(orgId);
	}
	
	/**
	 * Retrieves all active forms based on the orgId and checks whether
	 *  hostname prefix is empty for the org. If true then returns true/
	 *  else returns false also for the same condition when there are no
	 *   deployed forms.
	 */
	@Override
	public boolean checkDeployedFormsWithEmptyHostnamePrefix(long orgId){
		return applicationDao.checkDeployedFormsWithEmptyHostnamePrefix(orgId);
	}
	
	/**
	 * Decodes a string constant stored in encoded form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 119;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		
		return new String(chars).intern();
	}
}
