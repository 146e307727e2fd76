package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Persistent implementation of {@link EnhancedMessage}.
 */
public class EnhancedMessageImpl extends DomainMessageObject implements EnhancedMessage {

    private static final long serialVersionUID = 1L;

    private Scenario scenario;
    private Person launcher;
    private Person halter;
    private String lastActionUser;
    private Date startTime;
    private Date endTime;
    private int duration;
    private DurationDisplayType durationDisplay;
    private int additionalFillCount;
    private EnhancedMessageCompletionStatus completionStatus;
    private Collection<Predicate> predicates;
    private Map<String, EnhancedMessageResponse> responses;
    private Collection<EnhancedMessageRecipient> recipients;
    private long eventId;
    private boolean isTestMode;

    /** Returns the scenario. */
    @Override
    public Scenario getScenario() {
        return scenario;
    }

    /** Sets the scenario. */
    @Override
    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    /** Returns the launcher. */
    @Override
    public Person getLauncher() {
        return launcher;
    }

    /** Sets the launcher. */
    @Override
    public void setLauncher(Person launcher) {
        this.launcher = launcher;
    }

    /** Returns the halter. */
    @Override
    public Person getHalter() {
        return halter;
    }

    /** Sets the halter. */
    @Override
    public void setHalter(Person halter) {
        this.halter = halter;
    }

    /** Returns the last action user. */
    @Override
    public String getLastActionUser() {
        return lastActionUser;
    }

    /** Sets the last action user. */
    @Override
    public void setLastActionUser(String lastActionUser) {
        this.lastActionUser = lastActionUser;
    }

    /** Returns the start time. */
    @Override
    public Date getStartTime() {
        return startTime;
    }

    /** Sets the start time. */
    @Override
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /** Returns the end time. */
    @Override
    public Date getEndTime() {
        return endTime;
    }

    /** Sets the end time. */
    @Override
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /** Returns the duration. */
    @Override
    public int getDuration() {
        return duration;
    }

    /** Sets the duration. */
    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Returns the duration display. */
    @Override
    public DurationDisplayType getDurationDisplay() {
        return durationDisplay;
    }

    /** Sets the duration display. */
    @Override
    public void setDurationDisplay(DurationDisplayType durationDisplay) {
        this.durationDisplay = durationDisplay;
    }

    /** Returns the additional fill count. */
    @Override
    public int getAdditionalFillCount() {
        return additionalFillCount;
    }

    /** Sets the additional fill count. */
    @Override
    public void setAdditionalFillCount(int additionalFillCount) {
        this.additionalFillCount = additionalFillCount;
    }

    /** Returns the completion status. */
    @Override
    public EnhancedMessageCompletionStatus getCompletionStatus() {
        return completionStatus;
    }

    /** Sets the completion status. */
    @Override
    public void setCompletionStatus(EnhancedMessageCompletionStatus completionStatus) {
        this.completionStatus = completionStatus;
    }

    /** Returns the predicates. */
    @Override
    public Collection<Predicate> getPredicates() {
        if (predicates == null) {
            predicates = new ArrayList<Predicate>();
        }
        return predicates;
    }

    /** Sets the predicates. */
    @Override
    public void setPredicates(Collection<Predicate> predicates) {
        this.predicates = predicates;
    }

    /** Returns the responses. */
    @Override
    public Map<String, EnhancedMessageResponse> getResponses() {
        if (responses == null) {
            responses = new LinkedHashMap<String, EnhancedMessageResponse>();
        }
        return responses;
    }

    /** Sets the responses. */
    @Override
    public void setResponses(Map<String, EnhancedMessageResponse> responses) {
        this.responses = responses;
    }

    /** Returns the recipients. */
    @Override
    public Collection<EnhancedMessageRecipient> getRecipients() {
        if (recipients == null) {
            recipients = new ArrayList<EnhancedMessageRecipient>();
        }
        return recipients;
    }

    /** Sets the recipients. */
    @Override
    public void setRecipients(Collection<EnhancedMessageRecipient> recipients) {
        this.recipients = recipients;
    }

    /** Returns the event id. */
    @Override
    public long getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    @Override
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /** Returns true if the message was sent as a test. */
    @Override
    public boolean getIsTestMode() {
        return isTestMode;
    }

    /** Sets whether the message was sent as a test. */
    @Override
    public void setIsTestMode(boolean isTestMode) {
        this.isTestMode = isTestMode;
    }
}
