package com.quabelor.reb.client.panel;

/** An item whose position in a list is stored by the DAO. */
public interface HasOrder {

    /** Returns the stored position. */
    short getOrderforDAO();

    /** Sets the stored position. */
    void setOrderForDAO(short order);
}
