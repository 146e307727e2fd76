package com.mitebex.apex.dao.hibernate.types;

import com.mitebex.apex.model.notifications.SessionType;

/** Maps {@link SessionType} to a column holding the constant's name. */
public class SessionTypeUserType extends AbstractEnumUserType<SessionType> {

    /** Creates the type. */
    public SessionTypeUserType() {
        super(SessionType.class);
    }
}
