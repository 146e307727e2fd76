package com.mitebex.apex.audit.messages;

import com.google.gson.Gson;

/**
 * Base of the token messages: structured data of an audit event, written to and read from its token
 * message as JSON.
 */
public abstract class AuditTokenMessage {
    private static final Gson GSON = new Gson();

    /** Returns the token message: this message's fields as JSON. */
    public String getTokenMessage() {
        return GSON.toJson(this);
    }

    /** Reads a token message of the given type. */
    protected static <T extends AuditTokenMessage> T fromTokenMessage(String tokenMessage, Class<T> type) {
        return GSON.fromJson(tokenMessage, type);
    }
}
