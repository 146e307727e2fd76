package com.mitebex.apex.model.messaging;

import java.io.Serializable;

/**
 * A callback URL that is called for the notifications of an event, kept as JSON.
 */
public class NotificationCallbackItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String action;

    /** Returns the url. */
    public String getUrl() {
        return url;
    }

    /** Sets the url. */
    public void setUrl(String url) {
        this.url = url;
    }

    /** Returns the action. */
    public String getAction() {
        return action;
    }

    /** Sets the action. */
    public void setAction(String action) {
        this.action = action;
    }
}
