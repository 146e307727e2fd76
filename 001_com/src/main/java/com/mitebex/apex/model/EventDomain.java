package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.messaging.CustomMessagingPanel;
import com.mitebex.apex.model.messaging.MessageDomain;
import com.mitebex.apex.model.scripts.ScriptPackage;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;

import java.util.Collection;
import java.util.Set;

/**
 * A domain of events: their properties (predicates), responses, script package and the domains built on it.
 */
public interface EventDomain extends DurableModelObject {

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

    /** Returns the organization. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);

    /** Returns the version of the integration that created the domain. */
    String getIntegrationVersion();

    /** Sets the version of the integration that created the domain. */
    void setIntegrationVersion(String integrationVersion);

    /** Returns true for one of the standard domains that every organization has. */
    boolean isStandardDomain();

    /** Returns true for the organization's default domain. */
    boolean isDefaultDomain();

    /** Sets whether this is the organization's default domain. */
    void setDefaultDomain(boolean defaultDomain);

    /** Returns the event properties. */
    Set<Predicate> getPredicates();

    /** Returns the event properties ordered by ranking number. */
    Collection<Predicate> getRankedPredicates();

    /** Adds an event property; with {@code rank} it is ranked after the existing ones. */
    void addPredicate(Predicate predicate, boolean rank);

    /** Returns the responses that recipients may give. */
    Set<ResponseConfiguration> getResponseConfigurations();

    /** Sets the responses that recipients may give. */
    void setResponseConfigurations(Set<ResponseConfiguration> responseConfigurations);

    /** Returns the script package of the domain. */
    ScriptPackage getScriptPackage();

    /** Sets the script package of the domain. */
    void setScriptPackage(ScriptPackage scriptPackage);

    /** Returns the name of the script package, or null. */
    String getScriptPackageName();

    /** Returns the production version of the script package, or null. */
    ScriptPackageVersion getProductionScriptPackageVersion();

    /** Returns the subscription domains built on this domain. */
    Set<SubscriptionDomain> getSubscriptionDomains();

    /** Removes a subscription domain. */
    void removeSubscriptionDomain(SubscriptionDomain subscriptionDomain);

    /** Returns the message domains built on this domain. */
    Set<MessageDomain> getMessageDomains();

    /** Removes a message domain. */
    void removeMessageDomain(MessageDomain messageDomain);

    /** Returns the custom messaging panels built on this domain. */
    Set<CustomMessagingPanel> getCustomMessagingPanels();

    /** Removes a custom messaging panel. */
    void removeCustomMessagingPanel(CustomMessagingPanel customMessagingPanel);
}
