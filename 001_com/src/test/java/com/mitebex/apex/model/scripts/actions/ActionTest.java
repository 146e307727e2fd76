package com.mitebex.apex.model.scripts.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.mitebex.apex.model.exceptions.ModelDataException;
import com.mitebex.apex.model.scripts.actions.variables.ActionStringVariable;
import com.mitebex.apex.model.scripts.actions.variables.ActionVariable;

import bsh.Interpreter;

import org.junit.Test;

/** Actions made from templates, and the loop action's script. */
public class ActionTest
{
    @Test
    public void actionTakesCopiesOfTheTemplateVariables()
    {
        ActionTemplate template = new ActionTemplate();
        template.setName("notify");
        template.setCode("code");
        template.setShape(ActionShape.RECTANGLE);
        ActionStringVariable recipient = new ActionStringVariable("recipient", "ops");
        template.getVariables().add(recipient);

        Action action = new Action(template);
        assertEquals("notify", action.getName());
        assertEquals("notify", action.getTemplateName());
        assertEquals("code", action.getCode());
        assertEquals(ActionShape.RECTANGLE, action.getShape());
        ActionVariable copy = action.getVariables().get("recipient");
        assertNotSame(recipient, copy);
        assertEquals("ops", ((ActionStringVariable) copy).getValue());
    }

    @Test(expected = ModelDataException.class)
    public void actionCodeThatFailsToEvaluateIsAnError()
    {
        ActionTemplate template = new ActionTemplate();
        template.setName("notify");
        template.setCode("notify(");
        Action action = new Action(template);
        action.generateInvoqScript(new Interpreter(), false);
    }

    @Test
    public void whileActionMergesItsCondition()
    {
        WhileAction loop = new WhileAction();
        loop.setConditionExpression("count < 3");
        assertEquals("WHILE ( count < 3 ) \n  \nENDWHILE\n", loop.generateInvoqScript(new Interpreter(), false));
        WhileAction copy = loop.clone();
        assertEquals("count < 3", copy.getConditionExpression());
        assertEquals(WhileAction.actionName, copy.getName());
    }
}
