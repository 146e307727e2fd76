package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.location.Organization;

import java.util.Collection;

/**
 * A scenario: a prepared message of a message domain, with its recipients, responses,
 * predicates and attachments, that initiators can send.
 */
public interface Scenario {

    /** Returns the database id. */
    long getId();

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the description. */
    String getDescription();

    /** Sets the description. */
    void setDescription(String description);

    /** Returns the message text. */
    String getMessage();

    /** Sets the message text. */
    void setMessage(String message);

    /** Returns the organization. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);

    /** Returns the message domain. */
    MessageDomain getMessageDomain();

    /** Sets the message domain. */
    void setMessageDomain(MessageDomain messageDomain);

    /** Returns the person who created the scenario. */
    Person getCreatedBy();

    /** Sets the person who created the scenario. */
    void setCreatedBy(Person createdBy);

    /** Returns the id the scenario was deleted under (0 while it is not deleted). */
    long getDeletedId();

    /** Marks the scenario deleted under the given id. */
    void setDeletedId(long deletedId);

    /** Returns the recipients. */
    Collection<GroupableRecipient> getRecipients();

    /** Sets the recipients. */
    void setRecipients(Collection<GroupableRecipient> recipients);

    /** Removes a recipient. */
    void removeRecipient(GroupableRecipient recipient);

    /** Returns the responses. */
    Collection<ScenarioResponse> getResponses();

    /** Sets the responses. */
    void setResponses(Collection<ScenarioResponse> responses);

    /** Returns the predicates. */
    Collection<ScenarioPredicate> getPredicates();

    /** Sets the predicates. */
    void setPredicates(Collection<ScenarioPredicate> predicates);

    /** Returns the file attachments. */
    Collection<FileAttachment> getAttachments();

    /** Sets the file attachments. */
    void setAttachments(Collection<FileAttachment> attachments);
}
