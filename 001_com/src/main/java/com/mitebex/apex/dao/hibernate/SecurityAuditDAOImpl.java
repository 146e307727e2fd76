/*
 * Persists and queries security audit records through Hibernate. A bulk delete removes records by
 * a date parameter, saving goes to the Hibernate template after a null check, and paging builds an
 * owner-restricted, filtered query with HibernateQueryUtil, counts the matches and then fetches
 * one sorted page. Query text and parameter names are built once in the static initializer into
 * DELETE_AUDIT_ITEMS and the strings table, which the methods read by index. Pages are returned in
 * the nested SecurityAuditReportPageImpl.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.SecurityAuditDAO;
import com.mitebex.apex.dao.hibernate.util.HibernateQueryUtil;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.model.SecurityAudit;
import com.mitebex.apex.model.SecurityAuditImpl;
import com.mitebex.apex.model.reports.SecurityAuditReportPage;
import com.mitebex.apex.model.search.SearchCriterion;
import com.mitebex.apex.model.search.SearchType;
import com.mitebex.foundation.log.LogProxy;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Order;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Implementation of the SecurityAuditDAO using a Hibernate session.
 */
public class SecurityAuditDAOImpl extends HibernateDaoSupport implements SecurityAuditDAO {
    
    /**
     * Per-instance logger, used here only to build the message for a rejected null save.
     */
    private LogProxy logProxy = new LogProxy(this.getClass());
    /**
     * Bulk-delete HQL whose entity name is SecurityAuditImpl's fully qualified class name, so
     * moving or renaming that class changes the statement.
     */
    private static final String DELETE_AUDIT_ITEMS;
    /**
     * Names read by index: 0 binds the delete's date, 1 is a fixed condition of the page query, 2
     * is the default sort property, 3 is the property matched against ownerId.
     */
    private static final String[] strings;

    static {
        // Each entry goes through toXorChars and then unmask; both XOR steps, in this order, are
        // needed to recover the text.
        String[] decoded = new String[4];
        decoded[0] = SecurityAuditDAOImpl.unmask(SecurityAuditDAOImpl.toXorChars(""));
        decoded[1] = SecurityAuditDAOImpl.unmask(SecurityAuditDAOImpl.toXorChars(""));
        decoded[2] = SecurityAuditDAOImpl.unmask(SecurityAuditDAOImpl.toXorChars(""));
        decoded[3] = SecurityAuditDAOImpl.unmask(SecurityAuditDAOImpl.toXorChars(""));
        strings = decoded;
        StringBuilder stringBuilder = new StringBuilder();
        // The delete statement is assembled as decoded prefix, then entity class name, then
        // decoded suffix.
        stringBuilder = stringBuilder.append(SecurityAuditDAOImpl.unmask(SecurityAuditDAOImpl.toXorChars("")))
                .append(SecurityAuditImpl.class.getName());
        DELETE_AUDIT_ITEMS = stringBuilder.append(SecurityAuditDAOImpl.unmask(SecurityAuditDAOImpl.toXorChars(""))).toString();
    }

    @Override
    public int purgeAuthentications(Date date) {
        // executeUpdate runs one bulk statement, and the returned count is the number of rows the
        // database reports as deleted.
        Query query = this.getSession().createQuery(DELETE_AUDIT_ITEMS);
        query.setParameter(strings[0], date);
        int deleted = query.executeUpdate();
        return deleted;
    }

    @Override
    public void saveOrUpdateSecurityAudit(SecurityAudit securityAudit) {
        // A null audit is turned into AlarmPointCouldNotSaveOrUpdateException carrying the logged
        // message instead of reaching Hibernate.
        if (securityAudit == null) {
            String message = this.getLogProxy().logString(LogMessages.INVALID_SA_PERSIST, new Object[0]);
            throw new AlarmPointCouldNotSaveOrUpdateException(message);
        }
        this.getHibernateTemplate().saveOrUpdate(securityAudit);
    }

    @Override
    public SecurityAuditReportPage getPageOfSecurityAudits(List<SearchCriterion> criteria, String sortField, boolean ascending, int pageNumber, int pageSize, Long ownerId) {
        // Out-of-range input falls back to defaults: a page size of 0 or less becomes 10, and a
        // page number below 1 becomes 1.
        if (pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNumber < 1) {
            pageNumber = 1;
        }
        // Zero-based row offset: page 3 with size 10 starts at row 20.
        int firstResult = (pageNumber - 1) * pageSize;
        HibernateQueryUtil hibernateQueryUtil = new HibernateQueryUtil();
        // getCurrentSession needs a session bound to the current context, such as an open
        // transaction.
        Session session = this.getHibernateTemplate().getSessionFactory().getCurrentSession();
        hibernateQueryUtil.setEntityClass(SecurityAuditImpl.class);
        hibernateQueryUtil.and(strings[1]);
        HibernateQueryUtil.HibernateQueryParameter hibernateQueryParameter = new HibernateQueryUtil.HibernateQueryParameter(strings[3]);
        hibernateQueryParameter.setOperator(SearchType.EQUALS);
        hibernateQueryParameter.setValue(ownerId);
        hibernateQueryUtil.addParameter(hibernateQueryParameter);
        hibernateQueryUtil.setHibernateSession(session);
        // With a null criteria list, only the fixed condition and the owner restriction apply.
        if (criteria != null) {
            for (SearchCriterion searchCriterion : criteria) {
                hibernateQueryUtil.and(searchCriterion);
            }
        }
        // The count uses the same restrictions as the page query, but it runs before ordering and
        // paging are set.
        Integer count = ((Long) hibernateQueryUtil.getCountQuery().uniqueResult()).intValue();
        // An offset past the matches yields an empty page with null rows and -1 pages: for
        // example, 15 matches, size 10, page 3 gives offset 20, which is greater than 15.
        if (count == null || firstResult > count) {
            return new SecurityAuditReportPageImpl();
        }
        // A null or blank sortField sorts descending on the default property; otherwise sortField
        // is used directly as the property name.
        Order order = sortField == null || "".equals(sortField) ? Order.desc(strings[2]) : (ascending ? Order.asc(sortField) : Order.desc(sortField));
        hibernateQueryUtil.orderBy(order);
        hibernateQueryUtil.setMaxResults(pageSize);
        hibernateQueryUtil.setFirstResult(firstResult);
        List rows = hibernateQueryUtil.list();
        SecurityAuditReportPage securityAuditReportPage = new SecurityAuditReportPageImpl();
        securityAuditReportPage.setSecurityAuditReportRows(rows);
        // Ceiling division: 25 matches at size 10 give 25 % 10 = 5 > 0, so 2 + 1 = 3 pages, while
        // 20 matches give exactly 2.
        int numberOfPages = count.intValue() % pageSize > 0 ? count.intValue() / pageSize + 1 : count.intValue() / pageSize;
        securityAuditReportPage.setNumberOfPages(numberOfPages);
        return securityAuditReportPage;
    }

    private LogProxy getLogProxy() {
        return this.logProxy;
    }

    /**
     * First decoding step for obfuscated literals: a single-character value is XORed with 0x0b.
     */
    private static char[] toXorChars(String string) {
        // Inputs of any other length pass through unchanged; the same array is returned.
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0xb);
        }
        return chars;
    }

    /**
     * Second decoding step: XORs every character with a repeating five-value key.
     */
    private static String unmask(char[] chars) {
        // The key cycles by position: indexes 0 to 4 use 125, 68, 127, 4 and 11, then index 5 uses
        // 125 again. XOR undoes itself, so the same routine both masks and unmasks.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Inner class, so each instance is tied to an enclosing DAO.
     */
    class SecurityAuditReportPageImpl
    implements SecurityAuditReportPage {
        private List<SecurityAudit> securityAuditReportRows;
        private int numberOfPages;

        SecurityAuditReportPageImpl() {
            // An unfilled page reports -1 pages, which is what the out-of-range branch returns.
            this.numberOfPages = -1;
        }

        @Override
        public int getNumberOfPages() {
            return this.numberOfPages;
        }

        @Override
        public void setNumberOfPages(int numberOfPages) {
            this.numberOfPages = numberOfPages;
        }

        @Override
        public List<SecurityAudit> getSecurityAuditReportRows() {
            return this.securityAuditReportRows;
        }

        @Override
        public void setSecurityAuditReportRows(List<SecurityAudit> securityAuditReportRows) {
            this.securityAuditReportRows = securityAuditReportRows;
        }
    }

}
