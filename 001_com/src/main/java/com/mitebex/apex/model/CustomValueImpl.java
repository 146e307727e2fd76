package com.mitebex.apex.model;

/**
 * The value of a custom field for a recipient.
 */
public class CustomValueImpl extends AlarmPointModelObject implements CustomValue {

    private static final long serialVersionUID = 1L;

    private CustomField customField;
    private Recipient recipient;
    private String value;
    private String externalKey;

    @Override
    public CustomField getCustomField() {
        return customField;
    }

    @Override
    public void setCustomField(CustomField customField) {
        this.customField = customField;
    }

    /** Returns the recipient the value belongs to. */
    public Recipient getRecipient() {
        return recipient;
    }

    /** Sets the recipient the value belongs to. */
    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    /** Returns the key of the value in an outside system. */
    public String getExternalKey() {
        return externalKey;
    }

    /** Sets the key of the value in an outside system. */
    public void setExternalKey(String externalKey) {
        this.externalKey = externalKey;
    }
}
