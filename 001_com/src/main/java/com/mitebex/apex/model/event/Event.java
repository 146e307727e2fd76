package com.mitebex.apex.model.event;

import com.mitebex.apex.component.communication.CommodityField;
import com.mitebex.apex.component.communication.EventCommodity;
import com.mitebex.apex.component.communication.messages.DelinkNotificationsMessage;
import com.mitebex.apex.component.node.NodeComponentContext;
import com.mitebex.apex.model.Predicate;
import com.mitebex.apex.model.Subscription;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.messaging.Conference;
import com.mitebex.apex.model.messaging.VoiceMessage;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import com.mitebex.apex.services.node.NotificationService;
import com.mitebex.apex.services.view.AuditService;
import com.mitebex.foundation.type.Priority;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** An event: an incoming message of a domain that notifies recipients. */
public interface Event extends EventProperties
{
    /** Versions of the event data layout; an event supports a feature if its version is at least the feature's. */
    enum EventVersion
    {
        MIGRATED_SYSTEM_VERSION_41(41L),
        FORBID_RUNTIME_AUDIT_DATA_VERSION(42L),
        ALERT_REPORT_FROM_AUDIT_REPORT_VERSION(43L);

        private final long supportedVersion;

        private EventVersion(long supportedVersion)
        {
            this.supportedVersion = supportedVersion;
        }

        /** @return the first version with this feature */
        public long getSupportedVersion()
        {
            return supportedVersion;
        }

        /** @return true if an event of the given version has this feature */
        public boolean isVersionSupport(long version)
        {
            return version >= supportedVersion;
        }
    }

    long getId();

    void setId(long id);

    String getVariable(String name);

    /** @return the variables (tokens) of the event, or null if it has none */
    Iterator<CommodityField> getVariables();

    /** @return true if the event has ended */
    boolean isTerminated();

    Collection<Predicate> getRankedPredicates();

    Set<SourceNotification> getSourceNotifications();

    Set<SourceNotification> getCopySourceNotifications();

    void setSourceNotifications(Set<SourceNotification> sourceNotifications);

    void addNotification(SourceNotification sourceNotification);

    void addSourceNotification(SourceNotification sourceNotification);

    long getCompanyId();

    void setCompanyId(long companyId);

    String getCompanyName();

    void setCompanyName(String companyName);

    String extractCompanyName();

    Set<Subscription> getSubscriptions();

    void setSubscriptions(Set<Subscription> subscriptions);

    Iterator<Subscription> getSubscriptionIterator();

    void addSubscription(Subscription subscription);

    /** Delinks the users from every notification of the event. */
    void delink(List<String> users, NodeComponentContext context, NotificationService notificationService);

    /** Delinks every notification of the event. */
    void delinkAll(NodeComponentContext context);

    /** @return the message that delinks every notification except those of the given ids, or null */
    DelinkNotificationsMessage getDelinkAllExceptMessage(List<Long> useridlist);

    /** Marks every notification of the event delivered to the users. */
    void delivered(List<String> users, NodeComponentContext context, NotificationService notificationService);

    /** Marks every notification of the event delivered. */
    void deliveredAll(NodeComponentContext context);

    Node getNode();

    void setNode(Node node);

    String getIncidentId();

    void setIncidentId(String externalId);

    Map<Long, String> getRecipientContexts();

    void setRecipientContexts(Map<Long, String> map);

    EventCommodity getEventCommodity();

    boolean hasEventCommodity();

    VoiceMessage getVoiceMessage();

    void setVoiceMessage(VoiceMessage voiceMessage);

    String getLastActionUser();

    void setLastActionUser(String lastActionUser);

    /** @return true if the event's tokens pass the domain's predicate checks */
    boolean finalValidateTokens(AuditService auditService);

    boolean checkMaxPredicateValueLength();

    void filterStringData();

    Conference getConference();

    void setConference(Conference conference);

    Priority getPriority();

    void setPriority(Priority priority);

    boolean isApplicationMessage();

    String getConferenceBridge();

    boolean isConferenceBridge();

    boolean hasAttachments();

    boolean isDevMessage();

    boolean isRebRecordingMessage();

    Long getMessagePanelId();

    void setMessagePanelId(Long messagePanelId);

    Date getTerminationDate();

    void setTerminationDate(Date terminationDate);

    long getVersion();

    void setVersion(long version);

    boolean forbidRuntimeAuditData();

    boolean alertReportBasedOnAuditReportData();

    Long getPresentationId();

    void setPresentationId(Long presentationId);
}
