package com.mitebex.apex.toolkit.scriptide.datamodel;

import java.util.EventObject;

/**
 * Event of a selectable list: an item added, removed, changed or selected, or the selection cleared.
 */
public class SelectableListEvent<T> extends EventObject {

    private static final long serialVersionUID = 1L;

    /** The item concerned, or null when the selection is cleared. */
    private final T item;

    /** Creates an event of the list about the item. */
    public SelectableListEvent(Object source, T item) {
        super(source);
        this.item = item;
    }

    /** Returns the item concerned. */
    public T getItem() {
        return item;
    }
}
