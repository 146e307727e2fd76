package com.quabelor.reb.client.validation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The outcome of validating one field or item: a list of messages, each with a status. */
public class ValidationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /** What kind of input a result refers to. */
    public enum Type {
        FIELD, RECIPIENT, DEVICEFILTER
    }

    /** The severity of a message, from least to most severe. */
    public enum Status {
        SUCCESS, WARNING, ERROR
    }

    /** One validation message with its parameters. */
    public static class Message implements Serializable {
        private static final long serialVersionUID = 1L;
        private Status status;
        private String text;
        private List<String> parameters;

        /** Creates an empty message (for serialization). */
        public Message() {
        }

        /** Creates a message. */
        public Message(Status status, String text, List<String> parameters) {
            this.status = status;
            this.text = text;
            this.parameters = parameters == null ? new ArrayList<String>() : new ArrayList<String>(parameters);
        }

        /** Returns the status. */
        public Status getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return status + ":" + text + (parameters.isEmpty() ? "" : parameters.toString());
        }
    }

    private String id;
    private Type type = Type.FIELD;
    private List<Message> messages = new ArrayList<Message>();

    /** Creates an empty result (for serialization). */
    public ValidationResult() {
    }

    /** Creates a result for the field with the given id. */
    public ValidationResult(String id) {
        this(id, Type.FIELD);
    }

    /** Creates a result for the given id and kind of input. */
    public ValidationResult(String id, Type type) {
        this.id = id;
        this.type = type;
    }

    /** Adds a message with the given status and parameters. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ValidationResult addMessage(Status status, String text, List parameters) {
        messages.add(new Message(status, text, parameters));
        return this;
    }

    /** Adds an error message. */
    public ValidationResult addErrorMessage(String text) {
        return addMessage(Status.ERROR, text, null);
    }

    /** Adds an error message with parameters. */
    @SuppressWarnings("rawtypes")
    public ValidationResult addErrorMessage(String text, List parameters) {
        return addMessage(Status.ERROR, text, parameters);
    }

    /** Adds an error message with one parameter. */
    public ValidationResult addErrorMessage(String text, String parameter) {
        return addMessage(Status.ERROR, text, Collections.singletonList(parameter));
    }

    /** Adds a warning message. */
    public ValidationResult addWarningMessage(String text) {
        return addMessage(Status.WARNING, text, null);
    }

    /** Returns the most severe status of the messages (SUCCESS when there are none). */
    public Status getStatus() {
        Status status = Status.SUCCESS;
        for (Message message : messages) {
            if (message.getStatus().compareTo(status) > 0) {
                status = message.getStatus();
            }
        }
        return status;
    }

    /** True when at least one error message was added. */
    public boolean isError() {
        return getStatus() == Status.ERROR;
    }

    /** True when no error message was added. */
    public boolean isSuccess() {
        return !isError();
    }

    /** Returns the id of the validated field or item. */
    public String getId() {
        return id;
    }

    /** Returns the kind of input. */
    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return id + "(" + type + ")" + messages;
    }
}
