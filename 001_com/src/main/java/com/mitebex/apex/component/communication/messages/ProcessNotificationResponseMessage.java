package com.mitebex.apex.component.communication.messages;

import com.mitebex.apex.component.communication.CommodityField;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Carries a response (or a time-out, suspend or resume) to a notification, with the response variables.
 */
public class ProcessNotificationResponseMessage extends ProcessNotificationMessage {
    private static final long serialVersionUID = 1L;

    private long targetNotificationId;
    private Long nodeId;
    private String nodeName;
    private long responseTime;
    private boolean protocolProviderFailure;
    private Map<String, CommodityField> values = new LinkedHashMap<String, CommodityField>();

    /** Creates an empty message. */
    public ProcessNotificationResponseMessage() {
    }

    /** Returns the id of the notification responded to. */
    public long getTargetNotificationId() {
        return targetNotificationId;
    }

    /** Sets the id of the notification responded to. */
    public void setTargetNotificationId(long targetNotificationId) {
        this.targetNotificationId = targetNotificationId;
    }

    /** Returns the id of the node that sent the message. */
    public Long getNodeId() {
        return nodeId;
    }

    /** Sets the id of the node that sent the message. */
    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    /** Returns the name of the node that sent the message. */
    public String getNodeName() {
        return nodeName;
    }

    /** Sets the name of the node that sent the message. */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /** Returns when the response came (milliseconds since the epoch). */
    public long getResponseTime() {
        return responseTime;
    }

    /** Sets when the response came (milliseconds since the epoch). */
    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    /** Tells whether the protocol provider failed. */
    public boolean isProtocolProviderFailure() {
        return protocolProviderFailure;
    }

    /** Sets whether the protocol provider failed. */
    public void setProtocolProviderFailure(boolean protocolProviderFailure) {
        this.protocolProviderFailure = protocolProviderFailure;
    }

    /** Sets a response variable. */
    public void setStringValue(String name, String value) {
        values.put(name, new CommodityField(name, Arrays.asList(value)));
    }

    /** Returns a response variable, or null. */
    public String getStringValue(String name) {
        CommodityField field = values.get(name);
        return field == null ? null : field.getValue();
    }

    /** Returns the response variables, by name. */
    public Map<String, CommodityField> getValues() {
        return values;
    }
}
