package com.mitebex.apex.model.scripts.actions.variables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** List and drop-down action variables: look-up, copies and clearing. */
public class ActionVariablesTest
{
    @Test
    public void listFindsVariablesByName()
    {
        ActionListVariable list = new ActionListVariable("targets");
        list.add("first", "one");
        list.add("second", "two");
        assertTrue(list.hasName());
        assertEquals(2, list.getVariableCount());
        assertTrue(list.hasVariable("second"));
        assertFalse(list.hasVariable("third"));
        assertEquals("two", ((ActionStringVariable) list.getVariable("second")).getValue());
        assertNull(list.getVariable("third"));
        list.remove(list.getVariable("first"));
        assertEquals(1, list.size());
        assertEquals(ActionVariableType.LIST, list.getType());
    }

    @Test
    public void listCloneIsDeep()
    {
        ActionListVariable list = new ActionListVariable("targets");
        list.add("first", "one");
        ActionListVariable copy = list.clone();
        assertEquals("targets", copy.getName());
        assertNotSame(list.getVariable("first"), copy.getVariable("first"));
        ((ActionStringVariable) copy.getVariable("first")).setValue("changed");
        assertEquals("one", ((ActionStringVariable) list.getVariable("first")).getValue());
    }

    @Test
    public void listClearClearsEveryItem()
    {
        ActionListVariable list = new ActionListVariable(null);
        list.add("first", "one");
        list.add(new ActionDropDownVariable("choice", "b", Arrays.asList("a", "b")));
        list.clear();
        assertEquals(2, list.getVariableCount());
        assertEquals("", ((ActionStringVariable) list.getVariable("first")).getValue());
        assertEquals("", ((ActionDropDownVariable) list.getVariable("choice")).getValue());
        assertFalse(list.hasName());
    }

    @Test
    public void dropDownKeepsItsValueAgainstNullAndCopies()
    {
        ActionDropDownVariable choice = new ActionDropDownVariable("choice", "b", Arrays.asList("a", "b"));
        choice.setValue(null);
        choice.setName(null);
        assertEquals("b", choice.getValue());
        assertEquals("choice", choice.getName());
        assertEquals("choice=b", choice.toString());
        ActionDropDownVariable copy = choice.clone();
        assertEquals("b", copy.getValue());
        assertEquals(Arrays.asList("a", "b"), copy.getValidValues());
        assertEquals(ActionVariableType.DROP_DOWN, copy.getType());
    }
}
