package com.quabelor.reb.client.panel;

import java.io.Serializable;

/** What a voice recording belongs to: its kind and the id of the owning item. */
public class RecordingSource implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Kinds of recording owner. */
    public enum Type {
        RESPONSE_CHOICE, REB_SCENARIO
    }

    private Type type;
    private long sourceId;

    /** Creates an empty source. */
    public RecordingSource() {
    }

    /** Creates a source. */
    public RecordingSource(Type type, long sourceId) {
        this.type = type;
        this.sourceId = sourceId;
    }

    /** Returns the kind of owner. */
    public Type getType() {
        return type;
    }

    /** Returns the owner id. */
    public long getSourceId() {
        return sourceId;
    }
}
