package com.mitebex.apex.toolkit.scriptide.datamodel.desktop;

import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScript;

import java.io.IOException;

/**
 * The code file of a workspace script, open on the desktop.
 */
public class DesktopScriptFile extends DesktopFile {

    /** The script. */
    private final WSScript script;

    /** Opens the code file of the script. */
    public DesktopScriptFile(WSScript script) throws IOException {
        super(script.getCodePath(), script.getEncoding());
        this.script = script;
    }

    /** Returns the script. */
    public WSScript getScript() {
        return script;
    }

    /** Returns the name of the script. */
    @Override
    public String getName() {
        return script.getName();
    }
}
