package com.mitebex.foundation.audit;

import java.io.Serializable;

/**
 * Base type of the audit events that the audit store persists.
 */
public abstract class AuditEvent implements Serializable {

    private static final long serialVersionUID = 1L;
}
