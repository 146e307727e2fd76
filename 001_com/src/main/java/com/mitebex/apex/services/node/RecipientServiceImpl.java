package com.mitebex.apex.services.node;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.RecipientDAO;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.location.Organization;

/**
 * Recipient service: recipients through the recipient DAO.
 */
public class RecipientServiceImpl extends AlarmPointObject implements RecipientService {

    private RecipientDAO recipientDAO;

    /** Sets the recipient DAO. */
    public void setRecipientDAO(RecipientDAO recipientDAO) {
        this.recipientDAO = recipientDAO;
    }

    /** {@inheritDoc} */
    public Recipient getRecipientByTargetName(Organization organization, String targetName) {
        return recipientDAO.findRecipient(organization, targetName);
    }
}
