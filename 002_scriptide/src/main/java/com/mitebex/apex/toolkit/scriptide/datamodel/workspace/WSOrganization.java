package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Organization;

/**
 * An organization of the workspace.
 */
public interface WSOrganization extends WSItem, Organization {

    /** Sets the id. */
    void setId(Integer id);

    /** Sets the name. */
    void setName(String name);
}
