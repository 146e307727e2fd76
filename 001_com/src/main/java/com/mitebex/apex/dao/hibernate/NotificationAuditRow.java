package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.audit.NotificationAuditEvent;

/** A notification audit row of the SOAP event queries: the target name(s) and the audit event. */
public class NotificationAuditRow
{
    /** Target name of the recipient. */
    public String targetName;

    /** Target name of the sub-recipient (e.g. the device of a person), or null. */
    public String subTargetName;

    /** The audit event, or null. */
    public NotificationAuditEvent notificationAuditEvent;

    /** Rows are equal when their target names and audit events are. */
    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof NotificationAuditRow))
        {
            return false;
        }
        NotificationAuditRow row = (NotificationAuditRow) other;
        return same(targetName, row.targetName) && same(subTargetName, row.subTargetName)
            && same(notificationAuditEvent, row.notificationAuditEvent);
    }

    @Override
    public int hashCode()
    {
        int hash = targetName == null ? 0 : targetName.hashCode();
        hash = 31 * hash + (subTargetName == null ? 0 : subTargetName.hashCode());
        return 31 * hash + (notificationAuditEvent == null ? 0 : notificationAuditEvent.hashCode());
    }

    private static boolean same(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
