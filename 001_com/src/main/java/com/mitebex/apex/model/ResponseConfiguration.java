package com.mitebex.apex.model;

/**
 * A response that recipients may give to the events of a domain: its texts, phone digit and contribution.
 */
public class ResponseConfiguration extends AlarmPointModelObject implements Comparable<ResponseConfiguration> {

    private static final long serialVersionUID = 1L;

    private EventDomain domain;
    private String shortText;
    private String fullText;
    private Integer digit;
    private Contribution contribution;

    /** Returns the event domain. */
    public EventDomain getDomain() {
        return domain;
    }

    /** Sets the event domain. */
    public void setDomain(EventDomain domain) {
        this.domain = domain;
    }

    /** Returns the short text (the reply keyword). */
    public String getShortText() {
        return shortText;
    }

    /** Sets the short text. */
    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    /** Returns the full text. */
    public String getFullText() {
        return fullText;
    }

    /** Sets the full text. */
    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    /** Returns the phone digit that gives the response, or null. */
    public Integer getDigit() {
        return digit;
    }

    /** Sets the phone digit that gives the response. */
    public void setDigit(Integer digit) {
        this.digit = digit;
    }

    /** Returns how the response contributes to the outcome. */
    public Contribution getContribution() {
        return contribution;
    }

    /** Sets how the response contributes to the outcome. */
    public void setContribution(Contribution contribution) {
        this.contribution = contribution;
    }

    /** Orders responses by digit (responses without one last), then short text. */
    @Override
    public int compareTo(ResponseConfiguration other) {
        if (digit == null ? other.digit != null : !digit.equals(other.digit)) {
            if (digit == null) {
                return 1;
            }
            if (other.digit == null) {
                return -1;
            }
            return digit.compareTo(other.digit);
        }
        String mine = shortText == null ? "" : shortText;
        String theirs = other.shortText == null ? "" : other.shortText;
        return mine.compareToIgnoreCase(theirs);
    }
}
