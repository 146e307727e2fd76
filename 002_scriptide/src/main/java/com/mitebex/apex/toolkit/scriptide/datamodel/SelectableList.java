package com.mitebex.apex.toolkit.scriptide.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ordered list of items with at most one selected item, that tells its listeners of each change.
 */
public class SelectableList<T> {

    /** The items in order. */
    private final List<T> items = new ArrayList<T>();

    /** The selected item, or null. */
    private T selection;

    /** The listeners. */
    private final List<SelectableListListener<T>> listeners = new CopyOnWriteArrayList<SelectableListListener<T>>();

    /** Adds a listener. */
    public void addSelectableListListener(SelectableListListener<T> listener) {
        listeners.add(listener);
    }

    /** Appends the item. */
    protected void addItem(T item) {
        if (item == null)
            throw new IllegalArgumentException("No item to add");
        items.add(item);
        SelectableListEvent<T> e = new SelectableListEvent<T>(this, item);
        for (SelectableListListener<T> l : listeners)
            l.itemAdded(e);
    }

    /** Removes the item; clears the selection first if it is the selected one. */
    public void remove(T item) {
        if (item == null || !items.contains(item))
            throw new IllegalArgumentException("Not in the list: " + item);
        if (item == selection)
            clearSelection();
        items.remove(item);
        SelectableListEvent<T> e = new SelectableListEvent<T>(this, item);
        for (SelectableListListener<T> l : listeners)
            l.itemRemoved(e);
    }

    /** Tells the listeners that the item changed. */
    protected void fireItemChanged(T item) {
        SelectableListEvent<T> e = new SelectableListEvent<T>(this, item);
        for (SelectableListListener<T> l : listeners)
            l.itemChanged(e);
    }

    /** Selects the item, which must be in the list. */
    public void select(T item) {
        if (item == null || !items.contains(item))
            throw new IllegalArgumentException("Not in the list: " + item);
        selection = item;
        SelectableListEvent<T> e = new SelectableListEvent<T>(this, item);
        for (SelectableListListener<T> l : listeners)
            l.itemSelected(e);
    }

    /** Clears the selection. */
    public void clearSelection() {
        selection = null;
        SelectableListEvent<T> e = new SelectableListEvent<T>(this, null);
        for (SelectableListListener<T> l : listeners)
            l.selectionCleared(e);
    }

    /** Returns true if an item is selected. */
    public boolean hasSelection() {
        return selection != null;
    }

    /** Returns the selected item, or null. */
    public T getSelection() {
        return selection;
    }

    /** Returns true if the item is in the list. */
    protected boolean containsItem(T item) {
        return items.contains(item);
    }

    /** Returns the items in order. */
    public List<T> getItems() {
        return Collections.unmodifiableList(items);
    }

    /** Returns the item at the index. */
    protected T getItem(int index) {
        return items.get(index);
    }

    /** Returns the number of items. */
    protected int size() {
        return items.size();
    }

    /** Returns the items in order as an enumeration. */
    protected Enumeration<T> elements() {
        return Collections.enumeration(new ArrayList<T>(items));
    }
}
