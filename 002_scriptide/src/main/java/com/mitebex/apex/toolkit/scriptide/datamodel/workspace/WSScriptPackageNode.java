/*
 * A script package node for the workspace tree, built either from a name, type and notes or from a
 * DOM element, whose title is its name followed by a fixed suffix.
 */
package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptPackageNode;

import org.w3c.dom.Element;

class WSScriptPackageNode extends ScriptPackageNode implements WSScriptPackage {
	private static final long serialVersionUID = 5265444869883279894L;
	private static final String	titleSuffix = "";
	
	public WSScriptPackageNode(
			String name,
			ScriptPackageType packageType,
			String notes) {
		// Every package built from values gets id 0, so the id cannot tell such packages apart.
		super(
			Integer.valueOf(0),               
			name,
			packageType,
			notes);
	}
	public WSScriptPackageNode(Element source) {
		super(source);
	}
	
	// Public methods.
	
	@Override
	public String getTitleString() {		
		return this.getName() + titleSuffix;
	}
}
