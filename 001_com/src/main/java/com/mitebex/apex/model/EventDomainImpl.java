package com.mitebex.apex.model;

import com.mitebex.apex.model.messaging.CustomMessagingPanel;
import com.mitebex.apex.model.messaging.MessageDomain;
import com.mitebex.apex.model.scripts.ScriptPackage;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;
import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A domain of events.
 */
public class EventDomainImpl extends NamedOrganizationObject implements EventDomain {

    private static final long serialVersionUID = 1L;

    private String description;
    private String integrationVersion;
    private boolean standardDomain;
    private boolean defaultDomain;
    private boolean deleted;
    private Set<Predicate> predicates;
    private Set<ResponseConfiguration> responseConfigurations;
    private ScriptPackage scriptPackage;
    private Set<SubscriptionDomain> subscriptionDomains;
    private Set<MessageDomain> messageDomains;
    private Set<CustomMessagingPanel> customMessagingPanels;

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getIntegrationVersion() {
        return integrationVersion;
    }

    @Override
    public void setIntegrationVersion(String integrationVersion) {
        this.integrationVersion = integrationVersion;
    }

    @Override
    public boolean isStandardDomain() {
        return standardDomain;
    }

    /** Sets whether this is one of the standard domains. */
    public void setStandardDomain(boolean standardDomain) {
        this.standardDomain = standardDomain;
    }

    @Override
    public boolean isDefaultDomain() {
        return defaultDomain;
    }

    @Override
    public void setDefaultDomain(boolean defaultDomain) {
        this.defaultDomain = defaultDomain;
    }

    @Override
    public boolean getIsDeleted() {
        return deleted;
    }

    @Override
    public void setIsDeleted(boolean value) {
        this.deleted = value;
    }

    @Override
    public Set<Predicate> getPredicates() {
        if (predicates == null) {
            predicates = new HashSet<Predicate>();
        }
        return predicates;
    }

    /** Sets the event properties. */
    public void setPredicates(Set<Predicate> predicates) {
        this.predicates = predicates;
    }

    @Override
    public Collection<Predicate> getRankedPredicates() {
        List<Predicate> ranked = new ArrayList<Predicate>(getPredicates());
        Collections.sort(ranked);
        return ranked;
    }

    @Override
    public void addPredicate(Predicate predicate, boolean rank) {
        if (predicate instanceof PredicateImpl) {
            PredicateImpl impl = (PredicateImpl) predicate;
            impl.setEventDomain(this);
            if (rank) {
                int next = 0;
                for (Predicate existing : getPredicates()) {
                    next = Math.max(next, existing.getRankingNumber() + 1);
                }
                impl.setRankingNumber(next);
            }
        }
        getPredicates().add(predicate);
    }

    @Override
    public Set<ResponseConfiguration> getResponseConfigurations() {
        if (responseConfigurations == null) {
            responseConfigurations = new HashSet<ResponseConfiguration>();
        }
        return responseConfigurations;
    }

    @Override
    public void setResponseConfigurations(Set<ResponseConfiguration> responseConfigurations) {
        this.responseConfigurations = responseConfigurations;
    }

    @Override
    public ScriptPackage getScriptPackage() {
        return scriptPackage;
    }

    @Override
    public void setScriptPackage(ScriptPackage scriptPackage) {
        this.scriptPackage = scriptPackage;
    }

    @Override
    public String getScriptPackageName() {
        return scriptPackage == null ? null : scriptPackage.getName();
    }

    @Override
    public ScriptPackageVersion getProductionScriptPackageVersion() {
        if (scriptPackage == null || scriptPackage.getVersions() == null) {
            return null;
        }
        for (ScriptPackageVersion version : scriptPackage.getVersions()) {
            if (version.getStatus() == ScriptPackageVersionStatus.PRODUCTION) {
                return version;
            }
        }
        return null;
    }

    @Override
    public Set<SubscriptionDomain> getSubscriptionDomains() {
        if (subscriptionDomains == null) {
            subscriptionDomains = new HashSet<SubscriptionDomain>();
        }
        return subscriptionDomains;
    }

    /** Sets the subscription domains built on this domain. */
    public void setSubscriptionDomains(Set<SubscriptionDomain> subscriptionDomains) {
        this.subscriptionDomains = subscriptionDomains;
    }

    @Override
    public void removeSubscriptionDomain(SubscriptionDomain subscriptionDomain) {
        getSubscriptionDomains().remove(subscriptionDomain);
    }

    @Override
    public Set<MessageDomain> getMessageDomains() {
        if (messageDomains == null) {
            messageDomains = new HashSet<MessageDomain>();
        }
        return messageDomains;
    }

    /** Sets the message domains built on this domain. */
    public void setMessageDomains(Set<MessageDomain> messageDomains) {
        this.messageDomains = messageDomains;
    }

    @Override
    public void removeMessageDomain(MessageDomain messageDomain) {
        getMessageDomains().remove(messageDomain);
    }

    @Override
    public Set<CustomMessagingPanel> getCustomMessagingPanels() {
        if (customMessagingPanels == null) {
            customMessagingPanels = new HashSet<CustomMessagingPanel>();
        }
        return customMessagingPanels;
    }

    /** Sets the custom messaging panels built on this domain. */
    public void setCustomMessagingPanels(Set<CustomMessagingPanel> customMessagingPanels) {
        this.customMessagingPanels = customMessagingPanels;
    }

    @Override
    public void removeCustomMessagingPanel(CustomMessagingPanel customMessagingPanel) {
        getCustomMessagingPanels().remove(customMessagingPanel);
    }

    /** Domains are unique by organization and name. */
    @Override
    public List<Object> registerMyEquates() {
        return getName() == null ? null : createEquatesList(getOrganization(), getName().toLowerCase());
    }
}
