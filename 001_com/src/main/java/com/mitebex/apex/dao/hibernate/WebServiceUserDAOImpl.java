/*
 * Hibernate data access for web service users: loading them by id or organization, saving,
 * merging, soft-deleting, paging search results and checking login credentials. Most methods work
 * through the inherited Hibernate template or session, and the query texts and field names come
 * from a static string table filled once when the class loads. Paging builds one criteria-based
 * query builder, runs a distinct count on it first, then runs the same query ordered and sliced.
 * The slice, the total and the page count go into the inner page class. Authentication checks the
 * input, looks the user up by target name within an organization, then compares the stored
 * password either directly or against a salted encryption of the given one.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.WebServiceUserDAO;
import com.mitebex.apex.dao.WebServiceUsersPage;
import com.mitebex.apex.dao.hibernate.util.AlarmPointQueryBuilder;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointBadCredentialsException;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointUserDoesNotExistException;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.WebServiceUser;
import com.mitebex.apex.model.WebServiceUserImpl;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.search.BasicSearchCriterionImpl;
import com.mitebex.apex.model.search.PaginationSettings;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.springframework.dao.DataAccessException;

public class WebServiceUserDAOImpl extends RecipientSearchDAOImpl implements WebServiceUserDAO {

    /**
     * A target name equal to this constant has its stored password compared as plain text before
     * the salted check is tried.
     */
    public static final String MOBILE_USER_ID = "";
    /**
     * Organization id used by the overloads of authenticate and retrieve that take no id.
     */
    private long DEFAULT_ORG_ID = 1;
    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private LogProxy logProxy = new LogProxy(this.getClass());
    private static final String QUERY_WEB_SERVICE_USERS;
    private static final String QUERY_WEB_SERVICE_USERS_WITH_ORG;
    private static final String QUERY_WEB_SERVICE_USER_WITH_ORG_AND_TARGET_NAME;
    private static final String[] STRINGS;

    @SuppressWarnings("unchecked")
    public List<WebServiceUser> getWebServiceUsers(Organization org) {
        // A null organization fails with a NullPointerException at getId. The id is bound to the
        // same parameter name that retrieveWebServiceUser uses for its org id.
        Query query = getSession().createQuery(QUERY_WEB_SERVICE_USERS_WITH_ORG);
        query.setParameter(STRINGS[0], org.getId());
        List<WebServiceUser> result = query.list();
        return result;
    }

    public WebServiceUser getWebServiceUser(long parID) {
    	WebServiceUser webServiceUser = (WebServiceUser) getHibernateTemplate().get(WebServiceUserImpl.class, parID);
        // HibernateTemplate.get yields null for an unknown id, so a missing row becomes a domain
        // exception here rather than a null return.
        if(webServiceUser == null) {
            throw new AlarmPointUserDoesNotExistException(getLogProxy().logString(LogMessages.INVALID_WEB_SERVICE_USER_ID));
        }
        
        return webServiceUser;

    }

    public WebServiceUser attachWebServiceUser(WebServiceUser webServiceUser) {
        if(webServiceUser == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_WEB_SERVICE_USER_PERSIST));
        }
        try {
            getHibernateTemplate().saveOrUpdate(webServiceUser);
            return webServiceUser;
        } catch(DataAccessException e) {
            return mergeWebServiceUser(webServiceUser);
        }
    }

    public WebServiceUser mergeWebServiceUser(WebServiceUser webServiceUser) {
        return (WebServiceUser) getHibernateTemplate().merge(webServiceUser);
    }

    public void saveOrUpdateWebServiceUser(WebServiceUser webServiceUser) {
        if(webServiceUser == null) {
            throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_WEB_SERVICE_USER_PERSIST));
        }
        getHibernateTemplate().saveOrUpdate(webServiceUser);
    }

	    
    public void persistWebServiceUser(WebServiceUser webServiceUser) { 
    	// Writes all pending changes in the session and then detaches every entity. The argument
    	// itself is not used.
    	getHibernateTemplate().flush();
    	getHibernateTemplate().clear();
    }
    
    
	public void deleteWebServiceUser(WebServiceUser webServiceUser) {
        if(webServiceUser == null) {
            throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_WEB_SERVICE_USER_REMOVE));
        }
        // The user is reattached before the flag is set, so the session tracks the change and
        // writes it as a soft delete on flush. No row is removed.
        getHibernateTemplate().saveOrUpdate(webServiceUser);
        webServiceUser.setIsDeleted(true);
        
    }

    public WebServiceUsersPage getPageOfWebServiceUsers(Person person, Organization org, SearchCriteria criteria, String id, PaginationSettings settings) {
		int currentPageNumber = settings.getCurrentPageNumber();

		int displayListSize = settings.getDisplayListSize();
		Comparator comparator = settings.getComparator();
		String sortDirection = settings.getSortDirectionLabel();

		WebServiceUsersPageImpl webServiceUsersPage = new WebServiceUsersPageImpl();
		// Zero-based offset of the first row. For example, page 3 with 10 rows per page starts at
		// offset 20.
		int startRecordIndex = (currentPageNumber - 1) * displayListSize;
		HibernateQueryUtil hibernateQueryUtil = getHibernateUtil(org, criteria, null);

		// get total number of records
		hibernateQueryUtil.setIncludeSelect(true);
		hibernateQueryUtil.setSelectDistinct(true);
		Query countQuery = hibernateQueryUtil.getCountQuery();
		// The count query must return a Long. An offset past the end is clamped to the total, so
		// the page comes back empty instead of failing.
		Integer totalNumberOfDetails = ((Long) countQuery.uniqueResult()).intValue();
		if (startRecordIndex > totalNumberOfDetails) 
			startRecordIndex = totalNumberOfDetails;

    	List<String> uniqueFields = new ArrayList<String>();
		if (comparator != null)
        {
            // Comparators are matched by class, not by instance. A null comparator leaves the
            // field list empty, and any comparator that is not the description one sorts on the
            // same field as target name.
            if (comparator.getClass().equals(WebServiceUserImpl.getTargetNameComparator().getClass())) {
            	uniqueFields.add(STRINGS[7]);
            }
            else if (comparator.getClass().equals(WebServiceUserImpl.getDescriptionComparator().getClass())) {
            	uniqueFields.add(STRINGS[5]);
            }
            else {
            	uniqueFields.add(STRINGS[7]);
            }
        }

		boolean ascending = true;
		// Only this exact sort label flips the order to descending. Any other label, including
		// null, keeps it ascending.
		if (STRINGS[6].equals(sortDirection) == true) {
			ascending = false;
		}

		hibernateQueryUtil.orderBy(uniqueFields, ascending, true);

		// Create the paged query.
		Query pagedQuery = hibernateQueryUtil.getQuery();

		// A page size of zero or less sets no limit, so every matching row is returned in one
		// page.
		if (displayListSize > 0) {
			pagedQuery.setMaxResults(displayListSize);
		}

		if (startRecordIndex > 0) {
			pagedQuery.setFirstResult(startRecordIndex);
		}

		List<WebServiceUser> webServiceUsers = getWebServiceUsers(pagedQuery, displayListSize);

		int pages = 0;
		webServiceUsersPage.setWebServiceUsers(webServiceUsers);

		// The page count rounds up. For example, 25 rows at 10 per page gives 25/10 = 2 with a
		// remainder of 5, so 3 pages.
		if (displayListSize > 0) {
			pages = totalNumberOfDetails / displayListSize;
			if (totalNumberOfDetails % displayListSize > 0) {
				++pages;
			}
			webServiceUsersPage.setNumberOfPages(pages);
		}
		else webServiceUsersPage.setNumberOfPages(1);

		webServiceUsersPage.setTotal(totalNumberOfDetails);
		// Set to current plus one even on the last page. Callers must compare it with the page
		// count.
		webServiceUsersPage.setNextPageNumber(currentPageNumber + 1);

		return webServiceUsersPage;
   }

	private List<WebServiceUser> getWebServiceUsers(Query pagedQuery, int displayListSize) {
		
		@SuppressWarnings("unchecked")
		List<WebServiceUser> webServiceUsers = new ArrayList<WebServiceUser>(displayListSize);

		// A query with one return type yields the entities directly. Otherwise each row is an
		// Object[] with the user in column 0, and the other columns are dropped.
		if (pagedQuery.getReturnTypes().length == 1) {
			webServiceUsers.addAll(pagedQuery.list());
		}
		else {
			@SuppressWarnings("unchecked")
			List<Object[]> queryResultList = pagedQuery.list();
			for(Object[] riArray: queryResultList) {
				WebServiceUser webServiceUser = (WebServiceUser) riArray[0];
				webServiceUsers.add(webServiceUser);
			}
		}
		
		return webServiceUsers;
	}


	protected HibernateQueryUtil getHibernateUtil(Organization org, SearchCriteria searchCriteria,
			SearchCriteria extraCriteria) {
		// The organization is required, while searchCriteria must be non-null because hasCriterion
		// is called on it. extraCriteria may be null.
		if (org == null) {
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_ORG));
		}

		// Uses the session bound to the current context, so a session must already be open for
		// this thread.
		Session hibernateSession = getHibernateTemplate().getSessionFactory().getCurrentSession();
		SearchCriterion criterion = new BasicSearchCriterionImpl();
		criterion.setSearchFieldName(STRINGS[1]);
		criterion.setOperator(SearchType.EQUALS);
		criterion.setValue(org);

		AlarmPointQueryBuilder apq = new AlarmPointQueryBuilder();
		apq.setEntityName(STRINGS[2]);
		apq.setUseAlias(false);
		apq.setEntityClass(WebServiceUserImpl.class);
		apq.setHibernateSession(hibernateSession);

		// The organization restriction is always added first, and both criteria sets are ANDed
		// onto it, so no search can return users of another organization.
		apq.and(criterion);

		if (searchCriteria.hasCriterion()) {
			apq.and(searchCriteria);
		}

		if (extraCriteria != null && extraCriteria.hasCriterion()) {
			apq.and(extraCriteria);
		}

		return apq;
	}


	private LogProxy getLogProxy() {
		return logProxy;
	}
    
	public WebServiceUser authenticateWebServiceUser(String targetName, String password) {
		return authenticateWebServiceUser(targetName, password, DEFAULT_ORG_ID);
	}

	public WebServiceUser authenticateWebServiceUser(String targetName, String password, long orgId) {
        // Bad input throws, while an unknown user or a wrong password returns null.
        preFilterLogin(targetName, password);
    
        WebServiceUser webServiceUser = retrieveWebServiceUser(targetName, orgId);
        if(webServiceUser == null) {
            return null;
        }
        
        String dbPassword = webServiceUser.getPassword();
        if(targetName.equals(MOBILE_USER_ID)) {
            // If this plain comparison fails, control falls through to the salted check instead of
            // returning. A null stored password throws a NullPointerException.
            if(dbPassword.equals(password)) {
                return webServiceUser;
            }
        }

        // The given password is encrypted with the user's own salt and compared with the stored
        // value. Any non-zero compareTo result means a mismatch.
        if(dbPassword.compareTo(StringUtility.encrypt(password, webServiceUser.getSaltBytes())) != 0) {
            return null;
        }
        
        return webServiceUser;
}

	public WebServiceUser retrieveWebServiceUser(String targetName) {
		return retrieveWebServiceUser(targetName, DEFAULT_ORG_ID);
	}

    public WebServiceUser retrieveWebServiceUser(String targetName, long orgId) {
        org.hibernate.Session session = getSession();
        Query query = session.createQuery
            (QUERY_WEB_SERVICE_USER_WITH_ORG_AND_TARGET_NAME);
        // Enabling the filter before the query runs restricts the result. The filter stays enabled
        // on this session afterwards.
        session.enableFilter(STRINGS[3]);
        query.setParameter(STRINGS[4], targetName);
        query.setParameter(STRINGS[0], orgId);
        // Returns null when no user matches. If more than one row matches, uniqueResult throws.
        return (WebServiceUser) query.uniqueResult();
	}

    private void preFilterLogin(String targetName, String password) {
        // The null check comes first, so the length calls below never see null. This runs before
        // any database access.
        if(targetName == null || password == null) {
            throw new AlarmPointBadCredentialsException(getLogProxy().logString(LogMessages.NULL_CRED));
        } else if(targetName.length() < 1 || password.length() < 1) {
            throw new AlarmPointBadCredentialsException(getLogProxy().logString(LogMessages.EMPTY_CRED));
        }
    }

	/**
	 * Implementation of the {@link WebServiceUsersPage} interface.
	 * Responsible for storing the <code>WebServiceUser</code>
	 * list characteristics of a one page worth slice from the total
	 * <code>WebServiceUser</code> list.
	 */
	public class WebServiceUsersPageImpl implements WebServiceUsersPage {

		/**
		 * Created lazily by its getter, so addWebServiceUsers never works on null. The setter
		 * stores the given list itself.
		 */
		private List<WebServiceUser> webServiceUsers;
		private int numberOfPages;
		private int total;
		/**
		 * Despite its name, this holds the next page number. It is kept at zero or above by both
		 * its setter and its getter.
		 */
		private int nextRecordNumber;

		public List<WebServiceUser> getWebServiceUsers() {
			if (this.webServiceUsers == null) {
				this.webServiceUsers = new ArrayList<WebServiceUser>();
			}
			return this.webServiceUsers;
		}

		public void setWebServiceUsers(List<WebServiceUser> webServiceUsers) {
			this.webServiceUsers = webServiceUsers;
		}

		public void addWebServiceUsers(Collection<WebServiceUser> WebServiceBroadcastMessages) {
			this.getWebServiceUsers().addAll(WebServiceBroadcastMessages);
		}

		public int getNumberOfPages() {
			return this.numberOfPages;
		}

		public void setNumberOfPages(int numberOfPages) {
			this.numberOfPages = numberOfPages;
		}

		public int getTotal() {
			return this.total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getNextPageNumber() {
			if (this.nextRecordNumber < 0) {
				return 0;
			}
			return this.nextRecordNumber;
		}

		public void setNextPageNumber(int nextRecordNumber) {
			if (nextRecordNumber > -1) {
				this.nextRecordNumber = nextRecordNumber;
			}
			else {
				this.nextRecordNumber = 0;
			}
		}
	}

	static {
        // Runs once when the class initializes, before any method can use these fields. All eight
        // table slots are filled.
        QUERY_WEB_SERVICE_USER_WITH_ORG_AND_TARGET_NAME = decode("");
        QUERY_WEB_SERVICE_USERS_WITH_ORG = decode("");
        QUERY_WEB_SERVICE_USERS = decode("");
        STRINGS = new String[8];
        STRINGS[0] = decode("");
        STRINGS[1] = decode("");
        STRINGS[2] = decode("");
        STRINGS[3] = decode("");
        STRINGS[4] = decode("");
        STRINGS[5] = decode("");
        STRINGS[6] = decode("");
        STRINGS[7] = decode("");
	}
	
	// Strings are stored XOR-scrambled with a repeating five-value key.
	private static String decode(String encoded) {
        char[] cs = encoded.toCharArray();
        for (int index = 0; index < cs.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 80;
            }
            // XOR with the same key restores the input, so this one routine both scrambles and
            // unscrambles a string.
            cs[index] = (char) (cs[index] ^ key);
        }
        // Interning returns the canonical instance, so equal decoded strings are the same object.
        return new String(cs).intern();
    }
}
