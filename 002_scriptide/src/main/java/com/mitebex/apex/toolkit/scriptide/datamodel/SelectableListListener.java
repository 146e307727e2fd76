package com.mitebex.apex.toolkit.scriptide.datamodel;

import java.util.EventListener;

/**
 * Listener of a selectable list.
 */
public interface SelectableListListener<T> extends EventListener {

    /** An item was added. */
    void itemAdded(SelectableListEvent<T> e);

    /** An item was removed. */
    void itemRemoved(SelectableListEvent<T> e);

    /** An item was changed. */
    void itemChanged(SelectableListEvent<T> e);

    /** An item was selected. */
    void itemSelected(SelectableListEvent<T> e);

    /** The selection was cleared. */
    void selectionCleared(SelectableListEvent<T> e);
}
