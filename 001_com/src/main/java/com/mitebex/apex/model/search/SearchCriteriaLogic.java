package com.mitebex.apex.model.search;

/**
 * How the criteria of a search combine: all must match, or any one.
 */
public enum SearchCriteriaLogic {
    ALL,
    ANY
}
