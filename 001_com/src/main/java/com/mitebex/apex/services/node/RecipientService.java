package com.mitebex.apex.services.node;

import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.location.Organization;

/**
 * Reads recipients.
 */
public interface RecipientService {

    /** Returns the recipient with that target name in the organization. */
    Recipient getRecipientByTargetName(Organization organization, String targetName);
}
