package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Predicate;
import com.mitebex.apex.model.location.Organization;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * An enhanced message: a scenario as it was sent, with its launcher, duration, responses and outcome.
 */
public interface EnhancedMessage {

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the message. */
    String getMessage();

    /** Sets the message. */
    void setMessage(String message);

    /** Returns the organization. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);

    /** Returns the message domain. */
    MessageDomain getMessageDomain();

    /** Sets the message domain. */
    void setMessageDomain(MessageDomain messageDomain);

    /** Returns the scenario. */
    Scenario getScenario();

    /** Sets the scenario. */
    void setScenario(Scenario scenario);

    /** Returns the launcher. */
    Person getLauncher();

    /** Sets the launcher. */
    void setLauncher(Person launcher);

    /** Returns the halter. */
    Person getHalter();

    /** Sets the halter. */
    void setHalter(Person halter);

    /** Returns the last action user. */
    String getLastActionUser();

    /** Sets the last action user. */
    void setLastActionUser(String lastActionUser);

    /** Returns the start time. */
    Date getStartTime();

    /** Sets the start time. */
    void setStartTime(Date startTime);

    /** Returns the end time. */
    Date getEndTime();

    /** Sets the end time. */
    void setEndTime(Date endTime);

    /** Returns the duration. */
    int getDuration();

    /** Sets the duration. */
    void setDuration(int duration);

    /** Returns the duration display. */
    DurationDisplayType getDurationDisplay();

    /** Sets the duration display. */
    void setDurationDisplay(DurationDisplayType durationDisplay);

    /** Returns the additional fill count. */
    int getAdditionalFillCount();

    /** Sets the additional fill count. */
    void setAdditionalFillCount(int additionalFillCount);

    /** Returns the completion status. */
    EnhancedMessageCompletionStatus getCompletionStatus();

    /** Sets the completion status. */
    void setCompletionStatus(EnhancedMessageCompletionStatus completionStatus);

    /** Returns the predicates. */
    Collection<Predicate> getPredicates();

    /** Sets the predicates. */
    void setPredicates(Collection<Predicate> predicates);

    /** Returns the responses. */
    Map<String, EnhancedMessageResponse> getResponses();

    /** Sets the responses. */
    void setResponses(Map<String, EnhancedMessageResponse> responses);

    /** Returns the recipients. */
    Collection<EnhancedMessageRecipient> getRecipients();

    /** Sets the recipients. */
    void setRecipients(Collection<EnhancedMessageRecipient> recipients);

    /** Returns the event id. */
    long getEventId();

    /** Sets the event id. */
    void setEventId(long eventId);

    /** Returns the database id. */
    long getId();

    /** Returns true if the message was sent as a test. */
    boolean getIsTestMode();

    /** Sets whether the message was sent as a test. */
    void setIsTestMode(boolean isTestMode);
}
