package com.mitebex.apex.model;

/**
 * A token that stands for a live notification (for links that answer it).
 */
public class TokenizedLiveNotification extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private Long liveNotificationId;
    private String token;

    /** Creates an empty entry. */
    public TokenizedLiveNotification() {
    }

    /** Creates the entry of a token for a live notification. */
    public TokenizedLiveNotification(Long liveNotificationId, String token) {
        this.liveNotificationId = liveNotificationId;
        this.token = token;
    }

    /** Returns the id of the live notification. */
    public Long getLiveNotificationId() {
        return liveNotificationId;
    }

    /** Sets the id of the live notification. */
    public void setLiveNotificationId(Long liveNotificationId) {
        this.liveNotificationId = liveNotificationId;
    }

    /** Returns the token. */
    public String getToken() {
        return token;
    }

    /** Sets the token. */
    public void setToken(String token) {
        this.token = token;
    }
}
