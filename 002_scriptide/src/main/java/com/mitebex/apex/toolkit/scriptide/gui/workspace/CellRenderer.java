/*
 * Renders each node of the workspace tree. The default renderer prepares the label first. Then the
 * foreground is set from whether the workspace model marks the item validated, the font from
 * whether the desktop model holds outdated copies of its scripts, and the text from the node's
 * type. Every value is cast to WSItem, so the tree must hold only WSItem nodes or a
 * ClassCastException follows. The renderer returns itself, as Swing renderers do, so one component
 * serves every row.
 */
package com.mitebex.apex.toolkit.scriptide.gui.workspace;

import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSItem;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSOrganization;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSPackageVersion;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSRoot;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScript;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScriptPackage;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScriptType;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WorkspaceModel;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class CellRenderer extends DefaultTreeCellRenderer
{
	private WorkspaceModel ws;
	private DesktopModel dt;

	public CellRenderer(WorkspaceModel ws, DesktopModel dt)
	{
		this.ws=ws;
		this.dt=dt;
	}
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Read once so every branch below uses the same value. When it is false, the method
		// returns after the first matching node type.
		boolean flag = WorkspaceController.z;
		// Must run first, because it sets the label's text, icon and selection colours, and
		// setColor and setFont then override the foreground and font.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		setColor((WSItem)value);
		setFont((WSItem)value);
		if (value instanceof WSRoot)
		{
			configure(tree, (WSRoot)value, sel, expanded, leaf, row, hasFocus);
			if (!flag)
			{
				return this;
			}
		}
		if (value instanceof WSOrganization)
		{
			configure(tree, (WSOrganization)value, sel, expanded, leaf, row, hasFocus);
			if (!flag)
			{
				return this;
			}
		}
		if (value instanceof WSScriptPackage)
		{
			configure(tree, (WSScriptPackage)value, sel, expanded, leaf, row, hasFocus);
			if (!flag)
			{
				return this;
			}
		}
		if (value instanceof WSPackageVersion)
		{
			configure(tree, (WSPackageVersion)value, sel, expanded, leaf, row, hasFocus);
			if (!flag)
			{
				return this;
			}
		}
		if (value instanceof WSScriptType)
		{
			configure(tree, (WSScriptType)value, sel, expanded, leaf, row, hasFocus);
			if (!flag)
			{
				return this;
			}
		}
		if (value instanceof WSScript)
		{
			configure(tree, (WSScript)value, sel, expanded, leaf, row, hasFocus);
		}
		return this;
	}

	private void configure(JTree tree, WSRoot item, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		setText(item.getName());
	}

	private void configure(JTree tree, WSOrganization item, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		setText(item.getName());
	}

	private void configure(JTree tree, WSScriptPackage wssp, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Shows the package name, the separator, its type and a closing parenthesis. For a package
		// named A of type T, that is A, the separator text, T and ")".
		setText(wssp.getName() + separator + wssp.getType().toString() + ")");
	}

	private void configure(JTree tree, WSPackageVersion item, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		setText(item.getName());
	}

	private void configure(JTree tree, WSScriptType item, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		setText(item.getType().toString());
	}

	private void configure(JTree tree, WSScript item, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// find is reached only when contains is true. A script whose open desktop copy is
		// outdated, for example "main", is shown as "main*".
		if (dt.contains(item)&&dt.find(item).isOutdated())
		{
			setText(item.getName() + "*");
			if (!WorkspaceController.z)
			{
				return;
			}
		}
		setText(item.getName());
	}

	/**
	 * The validated colour replaces the selection foreground chosen by the superclass, so colour
	 * reflects validation whether or not the row is selected.
	 */
	private void setColor(WSItem item)
	{
		if (ws.isValidated(item))
		{
			setForeground(Settings.getValidatedColor());
			if (!WorkspaceController.z)
			{
				return;
			}
		}
		setForeground(Settings.getUnvalidatedColor());
	}

	private void setFont(WSItem item)
	{
		// The font reflects all scripts the workspace model returns for the item, so a parent node
		// is marked when any script under it is outdated in the desktop model.
		if (dt.containsOutdated(ws.getScripts(item)))
		{
			// Passing a Font resolves to the inherited Component.setFont, not this WSItem
			// overload.
			setFont(Settings.getWorkspaceTreeOutdatedFont());
			if (!WorkspaceController.z)
			{
				return;
			}
		}
		setFont(Settings.getWorkspaceTreeFont());
	}
	
	private static final String separator;

	// The separator text is stored masked and unmasked when the class is loaded
	static 
	{
		// Each char is XORed with a key that cycles every five positions ('#', 'A', '\027', '-',
		// '9'). For example, index 3 uses '-'. The result is assigned once per class load.
		char ac[] = "".toCharArray();
		char c1;
		for (int i = 0; i < ac.length; i++)
		{
			switch(i % 5)
			{
			case 0: // '\0'
				c1 = '#';
				break;

			case 1: // '\001'
				c1 = 'A';
				break;

			case 2: // '\002'
				c1 = '\027';
				break;

			case 3: // '\003'
				c1 = '-';
				break;

			default:
				c1 = '9';
				break;
			}
			ac[i] = (char)(ac[i] ^ c1);
		}

		separator = (new String(ac)).intern();
	}
}
