package com.mitebex.apex.model.scripts;

import com.mitebex.apex.model.scripts.actions.Action;
import com.mitebex.apex.model.scripts.actions.ActionContainer;
import com.mitebex.foundation.interpreter.invoqscript.script.InvoqScript;

import java.util.Iterator;
import java.util.List;

/** A script of a script package version: an ordered list of actions from start to end. */
public interface Script extends ActionContainer
{
    /** @return the actions in order */
    Iterator<Action> getActionIterator();

    /** Replaces the actions; the first must be a start action and the last an end action. */
    void setActions(List<Action> actions);

    String getCode();

    void setCode(String code);

    long getId();

    void setId(long id);

    String getName();

    void setName(String name);

    String getNotes();

    void setNotes(String notes);

    ScriptType getType();

    void setType(ScriptType type);

    /** Adds an action just before the end action. */
    void addAction(Action action);

    /** Adds an action at a position. */
    void addAction(Action action, int position);

    /** @return the Invoq script generated from the actions */
    String generateInvoqScript(boolean generateComments);

    /** @return the actions as XML */
    String generateMetaData();

    ScriptPackageVersion getScriptPackageVersion();

    void setScriptPackageVersion(ScriptPackageVersion version);

    /** @return the compiled script */
    InvoqScript getInvoqScript();
}
