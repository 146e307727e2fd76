package com.mitebex.apex.dao.hibernate.types;

import com.mitebex.apex.audit.AlarmPointAuditEventType;

/** Maps {@link AlarmPointAuditEventType} to a column holding the constant's name. */
public class AlarmPointAuditEventTypeUserType extends AbstractEnumUserType<AlarmPointAuditEventType> {

    /** Creates the type. */
    public AlarmPointAuditEventTypeUserType() {
        super(AlarmPointAuditEventType.class);
    }
}
