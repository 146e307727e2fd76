package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.GroupableRecipient;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

/**
 * Persistent implementation of {@link EnhancedMessageRecipient}.
 */
public class EnhancedMessageRecipientImpl extends AlarmPointModelObject implements EnhancedMessageRecipient {

    private static final long serialVersionUID = 1L;

    private EnhancedMessage enhancedMessage;
    private GroupableRecipient recipient;
    private String response;
    private Date responseTime;

    /** Returns the enhanced message. */
    @Override
    public EnhancedMessage getEnhancedMessage() {
        return enhancedMessage;
    }

    /** Sets the enhanced message. */
    @Override
    public void setEnhancedMessage(EnhancedMessage enhancedMessage) {
        this.enhancedMessage = enhancedMessage;
    }

    /** Returns the recipient. */
    @Override
    public GroupableRecipient getRecipient() {
        return recipient;
    }

    /** Sets the recipient. */
    @Override
    public void setRecipient(GroupableRecipient recipient) {
        this.recipient = recipient;
    }

    /** Returns the response. */
    @Override
    public String getResponse() {
        return response;
    }

    /** Sets the response. */
    @Override
    public void setResponse(String response) {
        this.response = response;
    }

    /** Returns the response time. */
    @Override
    public Date getResponseTime() {
        return responseTime;
    }

    /** Sets the response time. */
    @Override
    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Orders enhanced message recipients by the target name of their recipient, then by id.
     */
    public static class DefaultEnhancedMessageRecipientComparator
            implements Comparator<EnhancedMessageRecipient>, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public int compare(EnhancedMessageRecipient r1, EnhancedMessageRecipient r2) {
            String n1 = r1.getRecipient() == null ? "" : r1.getRecipient().getTargetName();
            String n2 = r2.getRecipient() == null ? "" : r2.getRecipient().getTargetName();
            int order = String.CASE_INSENSITIVE_ORDER.compare(n1 == null ? "" : n1, n2 == null ? "" : n2);
            if (order == 0) {
                order = Long.compare(r1.getId(), r2.getId());
            }
            return order;
        }
    }
}
