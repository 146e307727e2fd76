package com.mitebex.apex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A property (predicate) of the events of a domain.
 */
public class PredicateImpl extends AlarmPointModelObject implements Predicate {

    private static final long serialVersionUID = 1L;

    private String name;
    private int rankingNumber;
    private CustomType type = CustomType.STRING;
    private boolean important;
    private boolean required;
    private boolean validateValues;
    private String validateRegularExpression;
    private List<String> values;
    private EventDomain eventDomain;

    @Override
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getRankingNumber() {
        return rankingNumber;
    }

    /** Sets the position among the domain's properties. */
    public void setRankingNumber(int rankingNumber) {
        this.rankingNumber = rankingNumber;
    }

    @Override
    public CustomType getType() {
        return type;
    }

    /** Sets the type. */
    public void setType(CustomType type) {
        this.type = type;
    }

    @Override
    public boolean isTextPredicate() {
        return type == CustomType.STRING;
    }

    @Override
    public boolean isListPredicate() {
        return type == CustomType.LIST;
    }

    @Override
    public boolean isImportant() {
        return important;
    }

    /** Sets whether events are shown with this property. */
    public void setImportant(boolean important) {
        this.important = important;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    /** Sets whether events must have the property. */
    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public boolean isValidateValues() {
        return validateValues;
    }

    /** Sets whether event values are validated. */
    public void setValidateValues(boolean validateValues) {
        this.validateValues = validateValues;
    }

    @Override
    public String getValidateRegularExpression() {
        return validateRegularExpression;
    }

    /** Sets the regular expression that text values must match. */
    public void setValidateRegularExpression(String validateRegularExpression) {
        this.validateRegularExpression = validateRegularExpression;
    }

    @Override
    public List<String> getValues() {
        if (values == null) {
            values = new ArrayList<String>();
        }
        return values;
    }

    /** Sets the allowed values of a list property. */
    public void setValues(List<String> values) {
        this.values = values;
    }

    /** Returns the event domain. */
    public EventDomain getEventDomain() {
        return eventDomain;
    }

    /** Sets the event domain. */
    public void setEventDomain(EventDomain eventDomain) {
        this.eventDomain = eventDomain;
    }

    @Override
    public int compareTo(Predicate other) {
        if (rankingNumber != other.getRankingNumber()) {
            return rankingNumber < other.getRankingNumber() ? -1 : 1;
        }
        String mine = name == null ? "" : name;
        String theirs = other.getName() == null ? "" : other.getName();
        return mine.compareToIgnoreCase(theirs);
    }

    /** Properties are unique by domain and name. */
    @Override
    public List<Object> registerMyEquates() {
        return name == null ? null : createEquatesList(eventDomain, name.toLowerCase());
    }
}
