package com.mitebex.apex.model.notifications;

import com.mitebex.apex.component.node.NodeComponentContext;
import com.mitebex.apex.dao.AlertReportingDAO;

/**
 * What the processing of notification events may use: the node component it runs in and the alert reports.
 */
public interface NotificationEventContext {

    /** Returns the context of the node component that processes the events. */
    NodeComponentContext getNodeComponentContext();

    /** Returns the access to the alert reports (for example the count of a person's active alerts). */
    AlertReportingDAO getAlertReportingService();
}
