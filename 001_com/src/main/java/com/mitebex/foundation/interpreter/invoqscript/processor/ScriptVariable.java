package com.mitebex.foundation.interpreter.invoqscript.processor;

import java.io.Serializable;

/**
 * A stored variable of a running script.
 */
public class ScriptVariable implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String interpreterId;

    private String name;

    private String value;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
