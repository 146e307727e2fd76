package com.quabelor.reb.helper.xstream.voice;

import java.io.Serializable;

/** A choice of a voice menu: the key tone and the action it leads to. */
public class MenuChoice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dtmf;
    private String nextAction;

    /** Returns the key tone. */
    public String getDtmf() {
        return dtmf;
    }

    /** Sets the key tone. */
    public void setDtmf(String dtmf) {
        this.dtmf = dtmf;
    }

    /** Returns the next action. */
    public String getNextAction() {
        return nextAction;
    }

    /** Sets the next action. */
    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }

    /** True when the choice has no key tone. */
    public boolean isEmpty() {
        return dtmf == null || dtmf.trim().length() == 0;
    }
}
