/*
 * Builds audit records tied to one person: the static factories create an event of a given type
 * for a company, set the person id, and optionally attach one audit message or a list of them.
 * toString extends the parent's text with one decoded label, the person id, a space and any
 * non-empty audit message.
 */
package com.mitebex.apex.audit;

import java.util.List;

/**
 * Person audit events relate to audits associated to Person Objects.
 */
public class PersonAuditEvent extends AlarmPointAuditEvent {
    /**
     * Primitive, so it is 0 until a factory or the setter assigns it.
     */
    private long personId;

    /**
     * Package-private, so only classes in this package can create an event without a type or
     * company.
     */
    PersonAuditEvent() {
    }

    private PersonAuditEvent(Long companyId) {
        super(companyId);
    }

    public PersonAuditEvent(AlarmPointAuditEventType apAuditEventType, Long companyId) {
        super(apAuditEventType, companyId);
    }

    public long getPersonId() {
        return this.personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    // The static methods set convenience create methods.
    public static PersonAuditEvent createEvent(long personId, AlarmPointAuditEventType apAuditEventType, Long companyId) {
        // Each factory sets the type and company through the constructor, then sets the person id;
        // the overloads differ only in how the message is attached.
        PersonAuditEvent event = new PersonAuditEvent(apAuditEventType, companyId);
        event.setPersonId(personId);
        return event;
    }

    public static PersonAuditEvent createEvent(long personId, AlarmPointAuditEventType apAuditEventType, String auditMessage,
        Long companyId) {
        PersonAuditEvent event = new PersonAuditEvent(apAuditEventType, companyId);
        event.setPersonId(personId);
        event.setAuditMessage(auditMessage);
        return event;
    }

    public static PersonAuditEvent createEvent(long personId, AlarmPointAuditEventType apAuditEventType,
        List<String> auditMessages, Long companyId) {
        PersonAuditEvent event = new PersonAuditEvent(apAuditEventType, companyId);
        event.setPersonId(personId);
        event.setAuditMessage(auditMessages);
        return event;
    }

    // Restores the obfuscated label string.
    private static String decode(String encoded) {
        // Uses the same position-based XOR as the other audit events but with its own five keys;
        // for example, index 4 gives 4 % 5 = 4 and uses key 10.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // This group of variables and labels here is used only by the toString method
    private static final String[] labels = new String[]{decode("")};

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.toString());
        buffer.append(labels[0]);
        buffer.append(getPersonId());
        buffer.append(" ");
        // The message is checked for null and for emptiness before it is appended, so with no
        // message the text ends in the trailing space.
        if (getAuditMessage() != null && getAuditMessage().length() > 0) {
            buffer.append(getAuditMessage());
        }
        return buffer.toString();
    }
}
