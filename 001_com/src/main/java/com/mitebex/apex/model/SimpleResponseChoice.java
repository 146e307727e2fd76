package com.mitebex.apex.model;

/**
 * A numbered response choice offered to a phone number for a notification.
 */
public class SimpleResponseChoice extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private long notificationId;
    private long eventId;
    private Integer simpleResponseChoice;
    private String responseChoice;
    private String phoneNumber;

    /** Returns the notification id. */
    public long getNotificationId() {
        return notificationId;
    }

    /** Sets the notification id. */
    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    /** Returns the event id. */
    public long getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /** Returns the number that selects the choice. */
    public Integer getSimpleResponseChoice() {
        return simpleResponseChoice;
    }

    /** Sets the number that selects the choice. */
    public void setSimpleResponseChoice(Integer simpleResponseChoice) {
        this.simpleResponseChoice = simpleResponseChoice;
    }

    /** Returns the response that the number stands for. */
    public String getResponseChoice() {
        return responseChoice;
    }

    /** Sets the response that the number stands for. */
    public void setResponseChoice(String responseChoice) {
        this.responseChoice = responseChoice;
    }

    /** Returns the phone number the choice was offered to. */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Sets the phone number the choice was offered to. */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
