package com.quabelor.reb.client.reporting;

import com.quabelor.reb.client.common.Id;
import com.quabelor.reb.client.group.GroupsFilter;

import java.util.ArrayList;
import java.util.List;

/** Filter of the group performance report: the group filter, a date range and the path of parent groups. */
public class GroupPerformanceReportFilter extends GroupsFilter {

    private static final long serialVersionUID = 1L;

    private ReportDateRange reportDateRange;
    private List<Id> parentGroupIds = new ArrayList<Id>();

    /** Returns the date range, or null. */
    public ReportDateRange getReportDateRange() {
        return reportDateRange;
    }

    /** Sets the date range. */
    public void setReportDateRange(ReportDateRange reportDateRange) {
        this.reportDateRange = reportDateRange;
    }

    /** Returns the ids of the parent groups, outermost first. */
    public List<Id> getParentGroupIds() {
        return parentGroupIds;
    }

    /** Sets the ids of the parent groups (null becomes empty). */
    public void setParentGroupIds(List<Id> parentGroupIds) {
        this.parentGroupIds = parentGroupIds == null ? new ArrayList<Id>() : parentGroupIds;
    }
}
