package com.mitebex.apex.services.view;

import com.mitebex.apex.model.scripts.invoqscript.ScriptPackageImpl;

/**
 * Manages business scripts and script packages.
 */
public interface BusinessScriptService {

    /** Tells whether a script package of that name exists in the named organization. */
    boolean isScriptPackageNameInUse(String organizationName, String packageName);

    /** Saves (or updates) the script package. */
    void saveOrUpdate(ScriptPackageImpl scriptPackage);
}
