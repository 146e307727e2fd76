package com.mitebex.apex.model.scripts.actions.variables;

import com.mitebex.foundation.FoundationObject;
import java.util.Date;
import java.io.Serializable;

/** A date and time variable of an action. */
public class ActionDateTimeVariable extends FoundationObject implements ActionVariable, Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";

    private Date value = null;

    /** Creates a variable with a name and a value. */
    public ActionDateTimeVariable(String name, Date value) {
        super();
        this.setName(name);
        this.setValue(value);
    }

    @Override
    public ActionVariableType getType() {
        return ActionVariableType.DATE_TIME;
    }

    @Override
    public void setName(String name) {
        if (name != null) {
            this.name = name;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public Date getValue() {
        return value;
    }

    public void setValue(Date value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return getName() + "=" + value;
    }

    @Override
    public ActionDateTimeVariable clone() {
        return new ActionDateTimeVariable(getName(), getValue() == null ? null : new Date(getValue().getTime()));
    }

    @Override
    public void clear() {
        this.value = null;
    }
}
