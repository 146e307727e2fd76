package com.mitebex.apex.model.reports;

import com.mitebex.apex.model.SecurityAudit;

import java.util.List;

/**
 * A page of the security audit report.
 */
public interface SecurityAuditReportPage {

    /** Returns the number of pages. */
    int getNumberOfPages();

    /** Sets the number of pages. */
    void setNumberOfPages(int numberOfPages);

    /** Returns the security audit report rows. */
    List<SecurityAudit> getSecurityAuditReportRows();

    /** Sets the security audit report rows. */
    void setSecurityAuditReportRows(List<SecurityAudit> securityAuditReportRows);
}
