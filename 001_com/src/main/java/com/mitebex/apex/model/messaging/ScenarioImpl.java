package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.GroupableRecipient;
import com.mitebex.apex.model.Person;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Persistent implementation of {@link Scenario}.
 */
public class ScenarioImpl extends DomainMessageObject implements Scenario {

    private static final long serialVersionUID = 1L;

    private String description;
    private Person createdBy;
    private long deletedId;
    private Collection<GroupableRecipient> recipients;
    private Collection<ScenarioResponse> responses;
    private Collection<ScenarioPredicate> predicates;
    private Collection<FileAttachment> attachments;

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Person getCreatedBy() {
        return createdBy;
    }

    @Override
    public void setCreatedBy(Person createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public long getDeletedId() {
        return deletedId;
    }

    @Override
    public void setDeletedId(long deletedId) {
        this.deletedId = deletedId;
    }

    @Override
    public Collection<GroupableRecipient> getRecipients() {
        if (recipients == null) {
            recipients = new HashSet<GroupableRecipient>();
        }
        return recipients;
    }

    @Override
    public void setRecipients(Collection<GroupableRecipient> recipients) {
        this.recipients = recipients;
    }

    @Override
    public void removeRecipient(GroupableRecipient recipient) {
        getRecipients().remove(recipient);
    }

    @Override
    public Collection<ScenarioResponse> getResponses() {
        if (responses == null) {
            responses = new ArrayList<ScenarioResponse>();
        }
        return responses;
    }

    @Override
    public void setResponses(Collection<ScenarioResponse> responses) {
        this.responses = responses;
    }

    @Override
    public Collection<ScenarioPredicate> getPredicates() {
        if (predicates == null) {
            predicates = new ArrayList<ScenarioPredicate>();
        }
        return predicates;
    }

    @Override
    public void setPredicates(Collection<ScenarioPredicate> predicates) {
        this.predicates = predicates;
    }

    @Override
    public Collection<FileAttachment> getAttachments() {
        if (attachments == null) {
            attachments = new HashSet<FileAttachment>();
        }
        return attachments;
    }

    @Override
    public void setAttachments(Collection<FileAttachment> attachments) {
        this.attachments = attachments;
    }
}
