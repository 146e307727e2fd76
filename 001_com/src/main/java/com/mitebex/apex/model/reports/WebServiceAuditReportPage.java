package com.mitebex.apex.model.reports;

import com.mitebex.apex.model.WebServiceAudit;

import java.util.List;

/**
 * A page of the web service audit report.
 */
public interface WebServiceAuditReportPage {

    /** Returns the number of pages. */
    int getNumberOfPages();

    /** Sets the number of pages. */
    void setNumberOfPages(int numberOfPages);

    /** Returns the web service audit report rows. */
    List<WebServiceAudit> getWebServiceAuditReportRows();

    /** Sets the web service audit report rows. */
    void setWebServiceAuditReportRows(List<WebServiceAudit> webServiceAuditReportRows);
}
