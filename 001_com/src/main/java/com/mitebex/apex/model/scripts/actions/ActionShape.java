package com.mitebex.apex.model.scripts.actions;

/** The shape used to draw an action in a flow. */
public enum ActionShape
{
    RECTANGLE, DIAMOND, OVAL
}
