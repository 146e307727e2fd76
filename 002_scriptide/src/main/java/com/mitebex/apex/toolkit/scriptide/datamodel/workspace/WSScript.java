package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Script;

import java.io.File;
import java.util.Date;

/**
 * A script of the workspace; its code is kept in a file.
 */
public interface WSScript extends WSItem, Script {

    /** Returns the code file. */
    File getCodePath();

    /** Returns the encoding of the code file. */
    String getEncoding();

    /** Returns when the script was last validated, or null. */
    Date getLastValidated();

    /** Sets the code file. */
    void setCodePath(File path);

    /** Sets the encoding of the code file. */
    void setEncoding(String encoding);

    /** Sets when the script was last validated. */
    void setLastValidated(Date lastValidated);
}
