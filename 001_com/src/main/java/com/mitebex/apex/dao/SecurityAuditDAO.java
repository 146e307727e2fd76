package com.mitebex.apex.dao;

import com.mitebex.apex.model.SecurityAudit;
import com.mitebex.apex.model.reports.SecurityAuditReportPage;
import com.mitebex.apex.model.search.SearchCriterion;
import java.util.Date;
import java.util.List;

/** Data access operations, implemented by SecurityAuditDAOImpl. */
public interface SecurityAuditDAO
{
    /** Purge authentications. */
    int purgeAuthentications(Date date);

    /** Save or update security audit. */
    void saveOrUpdateSecurityAudit(SecurityAudit securityAudit);

    /** Get page of security audits. */
    SecurityAuditReportPage getPageOfSecurityAudits(List<SearchCriterion> criteria, String sortField, boolean ascending, int pageNumber, int pageSize, Long ownerId);
}
