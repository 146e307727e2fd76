package com.mitebex.apex.model.scripts.invoqscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.model.scripts.actions.Action;
import com.mitebex.apex.model.scripts.actions.EndAction;
import com.mitebex.apex.model.scripts.actions.IfAction;
import com.mitebex.apex.model.scripts.actions.StartAction;
import com.mitebex.apex.model.scripts.actions.WhileAction;
import com.mitebex.foundation.exceptions.FoundationRuntimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** The action list of a script: from the start action to the end action. */
public class ScriptImplTest
{
    private static List<Action> actions(ScriptImpl script)
    {
        List<Action> list = new ArrayList<Action>();
        for (Iterator<Action> i = script.getActionIterator(); i.hasNext();)
        {
            list.add(i.next());
        }
        return list;
    }

    @Test
    public void newScriptRunsFromStartToEnd()
    {
        List<Action> list = actions(new ScriptImpl());
        assertEquals(2, list.size());
        assertTrue(list.get(0) instanceof StartAction);
        assertTrue(list.get(1) instanceof EndAction);
    }

    @Test
    public void addedActionsGoBeforeTheEndInOrder()
    {
        ScriptImpl script = new ScriptImpl();
        Action first = new IfAction();
        Action second = new WhileAction();
        script.addAction(first);
        script.addAction(second);
        List<Action> list = actions(script);
        assertEquals(4, list.size());
        assertSame(first, list.get(1));
        assertSame(second, list.get(2));
        assertSame(second, first.getNextAction());
        assertSame(list.get(3), second.getNextAction());
        assertNull(script.getNextAction(list.get(3)));
    }

    @Test(expected = FoundationRuntimeException.class)
    public void nextOfAForeignActionIsRefused()
    {
        new ScriptImpl().getNextAction(new IfAction());
    }

    @Test(expected = FoundationRuntimeException.class)
    public void addingAfterTheEndIsRefused()
    {
        ScriptImpl script = new ScriptImpl();
        script.addAction(new IfAction(), 2);
        script.addAction(new WhileAction());
    }

    @Test
    public void actionsMustStartWithStartAndFinishWithEnd()
    {
        ScriptImpl script = new ScriptImpl();
        Action middle = new IfAction();
        try
        {
            script.setActions(Arrays.<Action>asList(middle, new EndAction()));
            org.junit.Assert.fail("a list without a start action was accepted");
        }
        catch (FoundationRuntimeException expected)
        {
            // refused
        }
        try
        {
            script.setActions(Arrays.<Action>asList(new StartAction(), middle));
            org.junit.Assert.fail("a list without an end action was accepted");
        }
        catch (FoundationRuntimeException expected)
        {
            // refused
        }
        assertEquals(2, actions(script).size());
        script.setActions(Arrays.<Action>asList(new StartAction(), middle, new EndAction()));
        assertSame(middle, actions(script).get(1));
    }
}
