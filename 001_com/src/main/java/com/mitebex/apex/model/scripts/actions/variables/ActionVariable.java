package com.mitebex.apex.model.scripts.actions.variables;

/** A named variable of an action that the user defines before the action runs. */
public interface ActionVariable
{
    /** @return the kind of this variable */
    ActionVariableType getType();

    void setName(String name);

    String getName();

    /** @return a deep copy of this variable */
    ActionVariable clone();

    /** Resets the value of this variable. */
    void clear();
}
