package com.mitebex.apex.component.broker.process.scriptObjects.impl;

import com.mitebex.apex.model.notifications.person.PersonNotification;
import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectProxy;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;

import java.io.Serializable;

/**
 * What a script interaction with a person notification runs in: the notification, the script package
 * version and the script process.
 */
public class InteractionContext implements Serializable {
    private static final long serialVersionUID = 1L;

    private PersonNotification personNotification;
    private ScriptPackageVersion scriptPackageVersion;
    private ScriptObjectProxy scriptObjectProxy;
    private long processId;

    /** Creates an empty context. */
    public InteractionContext() {
    }

    /** Creates the context of the person notification in the script process. */
    public InteractionContext(PersonNotification personNotification, ScriptObjectProxy scriptObjectProxy,
            ScriptPackageVersion scriptPackageVersion, long processId) {
        this.personNotification = personNotification;
        this.scriptObjectProxy = scriptObjectProxy;
        this.scriptPackageVersion = scriptPackageVersion;
        this.processId = processId;
    }

    /** Returns the person notification. */
    public PersonNotification getPersonNotification() {
        return personNotification;
    }

    /** Returns the script package version. */
    public ScriptPackageVersion getScriptPackageVersion() {
        return scriptPackageVersion;
    }

    /** Returns the proxy of the script object that handles the interaction. */
    public ScriptObjectProxy getScriptObjectProxy() {
        return scriptObjectProxy;
    }

    /** Returns the id of the script process. */
    public long getProcessId() {
        return processId;
    }
}
