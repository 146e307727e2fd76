package com.mitebex.apex.dao;

import com.mitebex.apex.model.Device;
import java.util.Collection;
import java.util.List;

/** A page of devices with the page count and total. */
public interface DevicesPage {

    /** Get devices. */
    List<Device> getDevices();

    /** Set devices. */
    void setDevices(List<Device> list);

    /** Add devices. */
    void addDevices(Collection<Device> coll);

    /** Get number of pages. */
    int getNumberOfPages();

    /** Set number of pages. */
    void setNumberOfPages(int numberOfPages);

    /** Get total. */
    int getTotal();

    /** Set total. */
    void setTotal(int total);

    /** Get next page number. */
    int getNextPageNumber();

    /** Set next page number. */
    void setNextPageNumber(int nextRecordNumber);
}
