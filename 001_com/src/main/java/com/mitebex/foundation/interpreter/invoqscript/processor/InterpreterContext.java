package com.mitebex.foundation.interpreter.invoqscript.processor;

import com.mitebex.foundation.interpreter.invoqscript.script.InvoqScript;

import java.io.Serializable;
import java.util.Date;

/**
 * The stored state of a running script: its interpreter id, its script, and when it runs next.
 */
public class InterpreterContext implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String interpreterId;

    private InvoqScript invoqScript;

    private boolean startNow;

    private Date wakeupTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInterpreterId() {
        return interpreterId;
    }

    public void setInterpreterId(String interpreterId) {
        this.interpreterId = interpreterId;
    }

    public InvoqScript getInvoqScript() {
        return invoqScript;
    }

    public void setInvoqScript(InvoqScript invoqScript) {
        this.invoqScript = invoqScript;
    }

    public boolean isStartNow() {
        return startNow;
    }

    public void setStartNow(boolean startNow) {
        this.startNow = startNow;
    }

    public Date getWakeupTime() {
        return wakeupTime;
    }

    public void setWakeupTime(Date wakeupTime) {
        this.wakeupTime = wakeupTime;
    }
}
