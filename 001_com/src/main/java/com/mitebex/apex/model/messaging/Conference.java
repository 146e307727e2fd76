package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.Date;

/**
 * A hosted conference bridge opened for an event.
 */
public class Conference extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private String bridgeNumber;
    private Date startTime;
    private Date endTime;

    /** Returns the bridge number. */
    public String getBridgeNumber() {
        return bridgeNumber;
    }

    /** Sets the bridge number. */
    public void setBridgeNumber(String bridgeNumber) {
        this.bridgeNumber = bridgeNumber;
    }

    /** Returns the start time. */
    public Date getStartTime() {
        return startTime;
    }

    /** Sets the start time. */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /** Returns the end time. */
    public Date getEndTime() {
        return endTime;
    }

    /** Sets the end time. */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
