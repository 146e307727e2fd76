package com.quabelor.reb.client.scenario;

import java.io.Serializable;

/** A value picked from a list property in a scenario. */
public class RebScenarioValueItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String listValue;

    /** Creates an empty item. */
    public RebScenarioValueItem() {
    }

    /** Creates an item. */
    public RebScenarioValueItem(String listValue) {
        this.listValue = listValue;
    }

    /** Returns the id. */
    public long getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(long id) {
        this.id = id;
    }

    /** Returns the picked value. */
    public String getListValue() {
        return listValue;
    }

    /** Sets the picked value. */
    public void setListValue(String listValue) {
        this.listValue = listValue;
    }
}
