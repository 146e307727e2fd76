package com.mitebex.apex.model.scripts.actions;

/** Something that holds actions in order. */
public interface ActionContainer
{
    /** @return the action after the given one, or null at the end */
    Action getNextAction(Action currentAction);
}
