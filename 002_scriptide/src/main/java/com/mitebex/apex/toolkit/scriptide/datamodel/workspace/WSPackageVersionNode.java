/*
 * A package version node for the workspace tree. When built from values, it adds child script-type
 * nodes chosen by the package type. When built from a DOM element, it adds no children here and
 * leaves the tree to PackageVersionNode. Its title is the name followed by a fixed suffix.
 */
package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;
import com.mitebex.apex.model.scripts.ScriptType;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.PackageVersionNode;

import org.w3c.dom.Element;

public class
		WSPackageVersionNode
		extends
		PackageVersionNode
		implements
		WSPackageVersion {
	private static final String	titleSuffix	= "";
	
	public WSPackageVersionNode(Long id, String name,
			ScriptPackageVersionStatus status, String notes,
			ScriptPackageType type) {
		super(id, name, status, notes, type);
		// The super call has already stored the fields. BUSINESS adds four children: PROCESS,
		// HANDLER, PRESENTATION and INTERACTION. CALLOUT and CALLIN each add CONTACT and
		// INTERACTION. Any other type adds no children.
		switch (type) {
			case BUSINESS:
				createBusinessScriptTypes();
				return;
			case CALLOUT:
				createPhoneCalloutScriptTypes();
				return;
			case CALLIN:
				createCallInScriptTypes();
				return;
		}
	}
	
	public WSPackageVersionNode(Element source) {
		super(source);
	}
	
	// Public methods.
	
	@Override
	public String getName() {
		return super.getName();
	}
	
	@Override
	public String getTitleString() {
		return super.getName() + WSPackageVersionNode.titleSuffix;
	}
	
	// Helper methods.
	
	private void createBusinessScriptTypes() {
		// Children are added in this order, so it is the order in which they appear under the
		// version.
		this.add(new WSScriptTypeNode(ScriptType.PROCESS));
		this.add(new WSScriptTypeNode(ScriptType.HANDLER));
		this.add(new WSScriptTypeNode(ScriptType.PRESENTATION));
		this.add(new WSScriptTypeNode(ScriptType.INTERACTION));
	}
	
	private void createPhoneCalloutScriptTypes() {
		this.add(new WSScriptTypeNode(ScriptType.CONTACT));
		this.add(new WSScriptTypeNode(ScriptType.INTERACTION));
	}
	
	/**
	 * Builds the same two children as the callout case.
	 */
	private void createCallInScriptTypes() {
		this.add(new WSScriptTypeNode(ScriptType.CONTACT));
		this.add(new WSScriptTypeNode(ScriptType.INTERACTION));
	}
	
}
