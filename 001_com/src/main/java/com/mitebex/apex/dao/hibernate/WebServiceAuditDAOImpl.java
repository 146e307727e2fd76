/*
 * Stores, looks up, pages through and purges web service audit records with Hibernate, using the
 * session and template that HibernateDaoSupport supplies. Query texts and parameter names are held
 * as constants that a static block decodes once at class load, before any method can use them. The
 * paging method first builds a count query from the organization filter plus caller criteria, then
 * applies ordering and limits to fetch one page into an inner page object. Saving rejects null
 * audits, lookup by id throws when no row exists, and purging runs a bulk delete by cutoff time.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.WebServiceAuditDAO;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointUserDoesNotExistException;
import com.mitebex.apex.model.WebServiceAudit;
import com.mitebex.apex.model.WebServiceAuditImpl;
import com.mitebex.apex.model.reports.WebServiceAuditReportPage;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.foundation.log.LogProxy;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Order;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * WebServiceAudit data access object: a class that can store historical web service EventAudit
 * entries.
 */
public class WebServiceAuditDAOImpl extends HibernateDaoSupport implements WebServiceAuditDAO {

    private LogProxy logProxy = new LogProxy(getClass());
    
    private static final String PURGE_AUDIT_EVENTS_BY_RETENTION_TIME;

    /** Encoded query texts, column and parameter names, decoded at class load. */
    private static final String[] STRINGS;

    /**
     * Runs once at class load, so every constant below is ready before any instance method runs.
     */
    static
    {
    	PURGE_AUDIT_EVENTS_BY_RETENTION_TIME = decode("");

    	String[] strings = new String[3];
    	strings[0] = decode("");
    	strings[1] = decode("");
    	strings[2] = decode("");
    	STRINGS = strings;
    }

    /**
     * Decodes a string stored XOR-encoded with a repeating five-value key.
     *
     * @param encoded The encoded string
     * @return The decoded, interned string
     */
    private static String decode(String encoded) {
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		// The key cycles on the character index mod 5; for example index 7 gives 7 % 5 = 2, so
    		// key 4. XOR with the same key undoes itself, so one routine both encodes and decodes.
    		switch (i % 5) {
    			case 0:
    				key = 88;
    				break;
    			case 1:
    				key = 124;
    				break;
    			case 2:
    				key = 4;
    				break;
    			case 3:
    				key = 103;
    				break;
    			default:
    				key = 85;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// Interning makes equal decoded strings share one instance.
    	return new String(chars).intern();
    }
    
	public WebServiceAuditReportPage getPageOfWebServiceAudits(List<SearchCriterion> criterions, String orderByColumn,
			boolean isOrderByAsc, int pageNumber, int rowsPerPage, Long orgId) {
		// Non-positive paging input falls back to 10 rows and page 1 rather than failing.
		if (rowsPerPage <= 0)
			rowsPerPage = 10;
		if (pageNumber <= 0)
			pageNumber = 1;
		// Zero-based offset of the first row: page 3 at 10 rows per page gives (3 - 1) * 10 = 20.
		int startIndex = (pageNumber - 1) * rowsPerPage;

		HibernateQueryUtil util = new HibernateQueryUtil();
		Session session = this.getHibernateTemplate().getSessionFactory().getCurrentSession();
		util.setEntityClass(WebServiceAuditImpl.class);
		util.setHibernateSession(session);

		// The organization filter is always added, built by appending orgId to a stored prefix, so
		// results never span organizations.
		util.and(STRINGS[1] + orgId);

		if(criterions != null){
			for (SearchCriterion criterion : criterions) {
				util.and(criterion);
			}
		}

		//Get the total Count
		Query qry = util.getCountQuery();
		// The count is taken before any ordering or row limits are set on the util, so it covers
		// all matching rows.
		Long count = (Long) qry.uniqueResult();
		Integer totalCount = count.intValue();

		WebServiceAuditReportPage pageOfAudits = null;

		// A page that starts past the last row gets an empty page object whose row list stays null
		// and whose page count stays -1.
		if (totalCount == null || startIndex > totalCount) { // Don't make a query if the page has no results.
			pageOfAudits = new WebServiceAuditReportPageImpl();
		} else {
			// Set the order.
			if (orderByColumn == null || "".equals(orderByColumn)) {
				// With no caller column, rows default to descending order on a stored column name.
				util.orderBy(Order.desc(STRINGS[2]));
			} else {
				Order order = null;
				if (isOrderByAsc) {
					order = Order.asc(orderByColumn);
				} else {
					order = Order.desc(orderByColumn);
				}
				util.orderBy(order);
			}

			// Limits and offset are applied only to the list query, after the count has been read.
			util.setMaxResults(rowsPerPage);
			util.setFirstResult(startIndex);

			@SuppressWarnings("unchecked")
			List<WebServiceAudit> currentPageOfAudits = util.list();

			pageOfAudits = new WebServiceAuditReportPageImpl();
			pageOfAudits.setWebServiceAuditReportRows(currentPageOfAudits);

			// Rounds the page count up: 25 rows at 10 per page leaves a remainder of 5, giving 3
			// pages, while 20 rows gives exactly 2.
			int numberOfPages = 0;
			if (totalCount % rowsPerPage > 0)
				numberOfPages = (totalCount / rowsPerPage) + 1;
			else
				numberOfPages = (totalCount / rowsPerPage);

			pageOfAudits.setNumberOfPages(numberOfPages);
		}

		return pageOfAudits;
	}

	/**
	 * Plain holder for one page of audit rows plus the total page count.
	 */
	class WebServiceAuditReportPageImpl implements WebServiceAuditReportPage {

		/**
		 * Stays -1 until the paging method sets a real count.
		 */
		private int numberOfPages = -1;  //Number of pages returned from a query
		private List<WebServiceAudit> webServiceAuditReportRows;  //List of WebServiceAudit objects

		public int getNumberOfPages() {
			return numberOfPages;
		}

		public void setNumberOfPages(int numberOfPages) {
			this.numberOfPages = numberOfPages;
		}

		public List<WebServiceAudit> getWebServiceAuditReportRows() {
			return webServiceAuditReportRows;
		}

		public void setWebServiceAuditReportRows(
				List<WebServiceAudit> webServiceAuditReportRows) {
			this.webServiceAuditReportRows = webServiceAuditReportRows;
		}

	}

    /**
     * @see com.mitebex.apex.dao.WebServiceAuditDAO#saveOrUpdateWebServiceAudit(com.mitebex.apex.model.WebServiceAudit)
     */
	public void saveOrUpdateWebServiceAudit(final WebServiceAudit audit) {
		if (audit == null) {
			throw new AlarmPointCouldNotSaveOrUpdateException(
					getLogProxy().logString(
							LogMessages.INVALID_WEB_AUDIT));
		}

		this.getHibernateTemplate().saveOrUpdate(audit);
	}

	/* (non-Javadoc)
	 * @see com.mitebex.apex.dao.WebServiceAuditDAO#getWebServiceAudit(long)
	 */
	public WebServiceAudit getWebServiceAudit(long auditId) {
		WebServiceAudit audit = (WebServiceAudit) this.getHibernateTemplate().get(
				WebServiceAuditImpl.class, new Long(auditId));

		// A missing id is reported as an exception, so callers never receive null.
		if (audit == null) {
			throw new AlarmPointUserDoesNotExistException(
					getLogProxy().logString(
							LogMessages.INVALID_WEB_AUDIT));
		}

		return audit;
	}

	/**
	 * Purge the audit events
	 * @see com.mitebex.apex.dao.WebServiceAuditDAO#purgeAudits(java.util.Date)
	 */
    public int purgeAudits(Date LeastAllowableAuditTime) {
    	Query query = getSession().createQuery(PURGE_AUDIT_EVENTS_BY_RETENTION_TIME);
    	query.setParameter(STRINGS[0], LeastAllowableAuditTime);
    	// Bulk HQL update; returns the number of rows it removed.
    	return query.executeUpdate();
    }

    /**
     * Return the log proxy object
     *
     * @return The log proxy object
     */
    private LogProxy getLogProxy() {
        return logProxy;
    }

}
