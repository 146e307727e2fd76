/*
 * An organization node for the workspace tree, built from an id and name or from a DOM element
 * through OrganizationNode, whose title is its name followed by a fixed suffix.
 */
package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.OrganizationNode;

import org.w3c.dom.Element;

public class
		WSOrganizationNode
		extends
		OrganizationNode
		implements
		WSOrganization {
	private static final long	serialVersionUID	= 8504845640781297859L;
	private static final String	titleSuffix			= "";
	
	// Constructors.
	
	public WSOrganizationNode(int id, String name) {
		super(id, name);
	}
	
	public WSOrganizationNode(Element source) {
		super(source);
	}
	
	// Public methods.
	
	@Override
	public String getTitleString() {
		return this.getName() + WSOrganizationNode.titleSuffix;
	}
	
}
