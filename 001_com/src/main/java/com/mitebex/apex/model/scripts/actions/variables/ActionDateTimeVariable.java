package com.mitebex.apex.model.scripts.actions.variables;

import java.util.Date;

/** A date and time variable of an action. */
public class ActionDateTimeVariable extends AbstractActionVariable {

    private static final long serialVersionUID = 1L;

    private Date value = null;

    /** Creates a variable with a name and a value. */
    public ActionDateTimeVariable(String name, Date value) {
        this.setName(name);
        this.setValue(value);
    }

    @Override
    public ActionVariableType getType() {
        return ActionVariableType.DATE_TIME;
    }

    @Override
    public Date getValue() {
        return value;
    }

    public void setValue(Date value) {
        this.value = value;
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
