package com.mitebex.apex.model.scripts.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** An action that runs its true actions (and, for a branch, its false actions) on a condition. */
public abstract class ConditionalAction extends Action implements ActionContainer
{
    private static final long serialVersionUID = 1L;

    /** The condition tested by this action. */
    private String conditionExpression = "";

    /** True when the true actions repeat while the condition holds. */
    private boolean loop;

    private List<Action> trueActions;

    private List<Action> falseActions;

    /** Creates a conditional action from its template. */
    protected ConditionalAction(ActionTemplate template)
    {
        super(template);
    }

    public String getConditionExpression()
    {
        return conditionExpression;
    }

    public void setConditionExpression(String conditionExpression)
    {
        this.conditionExpression = conditionExpression == null ? "" : conditionExpression;
    }

    public boolean isLoop()
    {
        return loop;
    }

    public void setLoop(boolean loop)
    {
        this.loop = loop;
    }

    /** @return the actions run when the condition holds */
    public List<Action> getTrueActions()
    {
        if (trueActions == null)
        {
            trueActions = new ArrayList<Action>();
        }
        return trueActions;
    }

    /** @return the actions run when the condition does not hold */
    public List<Action> getFalseActions()
    {
        if (falseActions == null)
        {
            falseActions = new ArrayList<Action>();
        }
        return falseActions;
    }

    public Iterator<Action> getTrueActionIterator()
    {
        return getTrueActions().iterator();
    }

    public Iterator<Action> getFalseActionIterator()
    {
        return getFalseActions().iterator();
    }

    /** @return the next action in the same branch, or null at the end of the branch */
    public Action getNextAction(Action currentAction)
    {
        List<Action> branch = getTrueActions().contains(currentAction) ? getTrueActions() : getFalseActions();
        int index = branch.indexOf(currentAction);
        if (index < 0 || index >= branch.size() - 1)
        {
            return null;
        }
        return branch.get(index + 1);
    }
}
