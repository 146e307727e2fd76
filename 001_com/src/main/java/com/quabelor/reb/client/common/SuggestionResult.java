/*
 * Holds a batch of suggestion items with a total suggestion count and a sequence value set by the
 * caller. The list constructor copies the given items into a new list and takes the count from its
 * size. setItems instead keeps the caller's list itself, so later changes to that list show
 * through. addAll merges two results into a new one and caps how many of the other result's items
 * are taken.
 */
package com.quabelor.reb.client.common;

import com.mitebex.apex.AlarmPointObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuggestionResult<T> implements Serializable {
    public static int checkCount;
    private static final long serialVersionUID = 924148442059027820L;
    private List<T> items;
    private int suggestionCount;
    private long sequence;

    public SuggestionResult() {
        this.suggestionCount = 0;
        this.items = new ArrayList();
    }

    /**
     * A null list throws NullPointerException at size(); an empty list gives a count of zero.
     */
    public SuggestionResult(List<T> list) {
        int check = checkCount;
        this.suggestionCount = list.size();
        this.items = new ArrayList();
        this.items.addAll(list);
        if (AlarmPointObject.z) {
            checkCount = check + 1;
        }
    }

    public void setItems(List<T> list) {
        this.items = list;
    }

    public List<T> getItems() {
        return this.items;
    }

    public void setSuggestionCount(int suggestionCount) {
        this.suggestionCount = suggestionCount;
    }

    public int getSuggestionCount() {
        return this.suggestionCount;
    }

    /**
     * All of this result's items are copied before the cap is checked, so if this already holds
     * maxItems or more, none of the other result's items are added. The count is the sum of both
     * totals even when items are cut off. For example, maxItems 5, this with 4 items and count 10,
     * and the other with 3 items and count 7 give 5 items and count 17 when checkCount is zero.
     */
    public SuggestionResult<T> addAll(SuggestionResult<T> suggestionResult, int maxItems) {
        int check = checkCount;
        SuggestionResult<T> combined = new SuggestionResult<>();
        combined.setSuggestionCount(getSuggestionCount() + suggestionResult.getSuggestionCount());
        combined.getItems().addAll(getItems());
        for (T item : suggestionResult.getItems()) {
            if (combined.getItems().size() >= maxItems) {
                break;
            }
            combined.getItems().add(item);
            if (check != 0) {
                AlarmPointObject.z = !AlarmPointObject.z;
                break;
            }
        }
        return combined;
    }

    public long getSequence() {
        return this.sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }
}
