package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

/**
 * What to do when an item gets the name of one of its siblings.
 */
public enum DuplicatePolicy {
    /** Refuse with an IllegalArgumentException. */
    error,
    /** Give the item a free name: the name followed by a number. */
    rename,
    /** Leave the tree as it is: the item is not added. */
    ignore;
}
