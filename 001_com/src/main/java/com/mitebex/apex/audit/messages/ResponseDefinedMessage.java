package com.mitebex.apex.audit.messages;

import com.quabelor.reb.client.panel.ResponseChoice;

/**
 * Token message of a response choice defined for an event.
 */
public class ResponseDefinedMessage extends AuditTokenMessage {
    private String textResponse;
    private String description;
    private String voicePrompt;
    private int digit;
    private int order;

    /** Creates the message of the given response choice. */
    public ResponseDefinedMessage(ResponseChoice choice) {
        this.textResponse = choice.getTextResponse();
        this.description = choice.getDescription();
        this.voicePrompt = choice.getVoicePrompt();
        this.digit = choice.getDigit();
        this.order = choice.getOrder();
    }

    /** Returns the text of the response. */
    public String getTextResponse() {
        return textResponse;
    }

    /** Returns the description of the response. */
    public String getDescription() {
        return description;
    }

    /** Returns the voice prompt of the response. */
    public String getVoicePrompt() {
        return voicePrompt;
    }

    /** Returns the phone digit of the response. */
    public int getDigit() {
        return digit;
    }

    /** Returns the order of the response. */
    public int getOrder() {
        return order;
    }
}
