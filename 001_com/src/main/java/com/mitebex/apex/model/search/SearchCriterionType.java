package com.mitebex.apex.model.search;

/**
 * The kind of a search criterion: on a field of the entity, on a custom field or attribute, on a
 * scenario predicate, or a container of nested criteria.
 */
public enum SearchCriterionType {
    BASIC,
    CUSTOM_FIELD,
    CUSTOM_ATTRIBUTE,
    SCENARIO_PREDICATE,
    CONTAINER
}
