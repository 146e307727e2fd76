package com.mitebex.apex.model;

import java.util.List;

/**
 * A property (predicate) of the events of a domain: a text or list property, with its validation rules.
 */
public interface Predicate extends Comparable<Predicate> {

    /** Returns the database id. */
    long getId();

    /** Returns the name. */
    String getName();

    /** Returns the position among the domain's properties. */
    int getRankingNumber();

    /** Returns the type (STRING for text, LIST for a list of values). */
    CustomType getType();

    /** Returns true for a text property. */
    boolean isTextPredicate();

    /** Returns true for a list property. */
    boolean isListPredicate();

    /** Returns true if events are shown with this property. */
    boolean isImportant();

    /** Returns true if events must have the property. */
    boolean isRequired();

    /** Returns true if event values are validated (against the list values or the regular expression). */
    boolean isValidateValues();

    /** Returns the regular expression that text values must match. */
    String getValidateRegularExpression();

    /** Returns the allowed values of a list property. */
    List<String> getValues();

    /** Orders by ranking number, then name. */
    @Override
    int compareTo(Predicate other);
}
