/*
 * Reads and writes Application records through Spring's Hibernate template, looking up rows by
 * org, name or id and deleting by id or instance. Every query string and bind-parameter name is a
 * static constant run through decode when the class loads, so queries depend on that decoding.
 * Lookup methods use only the first result row and fall back to null, an empty string, a
 * null-filled array or false when nothing matches.
 */
package com.quabelor.reb.services.application;

import com.mitebex.apex.AlarmPointObject;
import com.quabelor.reb.client.application.Application;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ApplicationDAO extends HibernateDaoSupport {
	// Query strings and parameter names are stored encoded and decoded at class load.
	private static final String HSQL_GET_APPLICATION_BY_NAME_AND_ORGID = decode("");
	private static final String HQL_CHECK_DEPLOYED_FORMS_WITH_EMPTY_HOSTNAMEPREFIX = decode("");
	private static final String HSQL_GET_APPLICATION_BY_NAME_AND_ORGID_EXCLUDING_CURRENT = decode("");
	private static final String HSQL_GET_ACTIVE_APPLICATION_BY_ORG_ID = decode("");
	private static final String HQL_GET_HOSTNAME_PREFIX = decode("");
	private static final String HQL_GET_DEPLOYED_URL_PARAMS = decode("");
	private static final String HQL_UPDATE_APPLICATION_ORDER = decode("");
	/**
	 * Index 0 binds the order value in the reorder update; index 1 binds the application id there
	 * and the orgId in the three named-parameter queries below.
	 */
	private static final String[] PARAMETER_NAMES = {decode(""), decode("")};
	/**
	 * The entity's fully qualified class name is spliced between two decoded fragments, so moving
	 * or renaming Application changes this query's text.
	 */
	private static final String HSQL_GET_APPLICATIONS_BY_ORGID =
		decode("") + Application.class.getName() + decode("");
	
	public Application getById(long id) {
		return (Application)getHibernateTemplate().get(Application.class, id);
	}
	
	public void delete(Application application) {
		getHibernateTemplate().delete(application);
	}

	public void deleteById(long id) {
		// Loading first makes an unknown id a no-op instead of handing null to delete.
		Application application = this.getById(id);
		
		if (application != null) {
			getHibernateTemplate().delete(application);
		}
	}

	public void saveOrUpdate(Application application) {
		getHibernateTemplate().saveOrUpdate(application);
	}
	
	@SuppressWarnings("unchecked")
	public List<Application> retrieveApplications(Long orgId) {
		return (ArrayList<Application>)getHibernateTemplate().find(HSQL_GET_APPLICATIONS_BY_ORGID, orgId);
	}

	@SuppressWarnings("unchecked")
	public List<Application> retrieveForMessagePanelList(long orgId) {
		return (ArrayList<Application>)getHibernateTemplate().find(HSQL_GET_ACTIVE_APPLICATION_BY_ORG_ID, orgId);
	}

	public Application retrieveApplicationByName(String name, Long orgId) {
		Application result = null;
		// Positional values are bound in array order, so the query's placeholders must expect name
		// first and orgId second.
		Object values[] = {name, orgId};
		@SuppressWarnings("unchecked")
		List<Application> apps = (List<Application>)getHibernateTemplate().find(HSQL_GET_APPLICATION_BY_NAME_AND_ORGID, values);
		
		if (apps != null && !apps.isEmpty()) {
			result = apps.get(0);
		}
		
		return result;
	}

	public boolean isApplicationNameUnique(Application applicationToCheck) {
		boolean stopEarly = ApplicationServerSideValidator.stopEarly;
		boolean result = true;
		// The application's own id is bound as the third value, after name and orgId; any returned
		// row makes the name count as not unique.
		Object values[] = {applicationToCheck.getName(),
						   applicationToCheck.getOrgId(),
						   applicationToCheck.getId()};
		@SuppressWarnings("unchecked")
		List<Application> apps = (List<Application>)getHibernateTemplate().find(HSQL_GET_APPLICATION_BY_NAME_AND_ORGID_EXCLUDING_CURRENT, values);
		
		if (apps != null && apps.size() > 0) {
			result = false;
		}
		
		if (stopEarly) {
			AlarmPointObject.z = !AlarmPointObject.z;
		}
		
		return result;
	}
	
	public void updateApplicationOrder(List<Long> applicationIdList, long orgId) {
		boolean stopEarly = ApplicationServerSideValidator.stopEarly;
		// Positions follow list order from zero: for ids [42, 7], application 42 gets order 0 and
		// 7 gets order 1.
		long order = 0;
		Session session = ((Session)getSession());
		Query query = null;
		
		for (Long applicationId : applicationIdList) {
			// A fresh query is built and executed for every id, so each row is updated as the loop
			// reaches it.
			query = session.createQuery(HQL_UPDATE_APPLICATION_ORDER);
    		query.setParameter(PARAMETER_NAMES[1], applicationId);
    		query.setParameter(PARAMETER_NAMES[0], order);
    		query.executeUpdate();
    		order++;
    		if (stopEarly) {
    			break;
    		}
		}
	}
	
	public String[] getDeployedUrlParams(long orgId){
		// When no row matches, both slots stay null. When a row has a null column, String.valueOf
		// yields the text "null" instead.
		String[] params = new String[2];
		@SuppressWarnings("unchecked")
		List<Object[]> results = (List<Object[]>)getHibernateTemplate()
					.findByNamedParam(HQL_GET_DEPLOYED_URL_PARAMS, PARAMETER_NAMES[1], orgId);
		
		if(results != null && !results.isEmpty()) {
			params[0] = String.valueOf(results.get(0)[0]);
			params[1] = String.valueOf(results.get(0)[1]);
		}
		
		return params;
	}
	
	public String getHostnamePrefix(long orgId){
		// Defaults to an empty string when no row matches; otherwise the first row's value is
		// returned.
		String hostnamePrefix = "";
		@SuppressWarnings("unchecked")
		List<String> results = (List<String>)getHibernateTemplate()
					.findByNamedParam(HQL_GET_HOSTNAME_PREFIX, PARAMETER_NAMES[1], orgId);
		
		if(results != null && !results.isEmpty()) {
			hostnamePrefix = results.get(0);
		}
		
		return hostnamePrefix;
	}
	
	/**
	 * If there are no deployed forms then return false also.
	 * 
	 * @param orgId
	 * @return true / false depending on whether hostname prefix is necessary.
	 */
	public boolean checkDeployedFormsWithEmptyHostnamePrefix(long orgId){
		@SuppressWarnings("unchecked")
		List<Object> results = (List<Object>)getHibernateTemplate()
					.findByNamedParam(HQL_CHECK_DEPLOYED_FORMS_WITH_EMPTY_HOSTNAMEPREFIX, 
									 PARAMETER_NAMES[1], 
									 orgId);
		
		// Any returned row, even one, makes the result true.
		boolean necessary = false;
		if(results != null && results.size() > 0) {
			necessary = true;
		}
		
		return necessary;
	}
	
	/**
	 * Decodes a string constant stored in encoded form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		
		// single characters get an extra mask
		if (chars.length == 1) {
			// A one-character input gets this mask and then the index-0 key 17, so its net XOR is
			// 0x73 ^ 0x11 = 0x62.
			chars[0] ^= 0x73;
		}
		
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles through five values by position: index 7 gives 7 % 5 = 2, so key 66.
			switch (i % 5) {
				case 0:
					key = 17;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 115;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		
		// Interning returns the pooled canonical instance, so equal decoded strings share one
		// object.
		return new String(chars).intern();
	}
}
