package com.mitebex.apex.model.scripts.actions.variables;

/** The kinds of action variable. */
public enum ActionVariableType
{
    STRING, BOOLEAN, INTEGER, FLOAT, DATE_TIME, DROP_DOWN, SCRIPT, LIST
}
