/*
 * Models a string-valued tree where each node links to its parent and to its children, and a
 * default flag set on a node is pushed up through every ancestor to the root. Links are made in
 * addChildNode, which setParent also routes through, so the parent's child list and the child's
 * parent field are set together. The four-argument constructor sets only the child's parent field.
 * Equality follows the value and the whole parent chain, while hashing uses the value alone.
 */
package com.quabelor.reb.client.properties;

import com.quabelor.reb.helper.NullUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HierarchyTreeNode implements Serializable {
	private String value = "";
	private boolean isDefault = false;

	private HierarchyTreeNode parent;
	private List<HierarchyTreeNode> childNodes = new ArrayList<HierarchyTreeNode>();

	public HierarchyTreeNode() {
		super();
	}

	public HierarchyTreeNode(String value) {
		this(value, false);
	}

	public HierarchyTreeNode(String value, boolean isDefault) {
		this(value, isDefault, null);
	}

	/**
	 * The parent is assigned before setDefault runs so that a true flag reaches the parent and its
	 * ancestors; this node is not added to the parent's child list here.
	 */
	public HierarchyTreeNode(String value, boolean isDefault, HierarchyTreeNode parent) {
		super();
		this.value = value;
		this.parent = parent;
		setDefault(isDefault);
	}

	public String getValue() {
		return value;
	}

	public HierarchyTreeNode getParent() {
		return parent;
	}

	/**
	 * Delegates to the parent's addChildNode, so the new parent gets this node among its children
	 * and this node's default flag is pushed up to it.
	 */
	public void setParent(HierarchyTreeNode parent) {
		NullUtil.assertNotNull(parent, parentMessage);
		parent.addChildNode(this);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * Final because the constructor calls it, so no subclass override can run there. Only true is
	 * propagated: clearing the flag leaves ancestors unchanged. Example: with root R over A over
	 * B, B.setDefault(true) sets A and then R.
	 */
	public final void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
		setDefaultTree();
	}

	private void setDefaultTree() {
		if (isDefault && getParent() != null) {
			getParent().setDefault(true);
		}
	}

	/**
	 * A read-only view of the live list, so later addChildNode calls show up in it, but callers
	 * cannot change it directly.
	 */
	public List<HierarchyTreeNode> getChildNodes() {
		return Collections.unmodifiableList(childNodes);
	}

	public void addChildNode(HierarchyTreeNode child) {
		childNodes.add(child);
		// The field is set directly rather than through setParent, which would call addChildNode
		// again and add the child a second time.
		child.parent = this;
		// Runs after the parent link exists, so a child that is already default marks its new
		// ancestors.
		child.setDefaultTree();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		HierarchyTreeNode that = (HierarchyTreeNode) o;

		// Comparing parents calls their equals, so the check climbs to the root; children and the
		// default flag take no part.
		if (parent != null ? !parent.equals(that.parent) : that.parent != null)
			return false;
		if (value != null ? !value.equals(that.value) : that.value != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Only the value is hashed, which stays consistent with equals because equal nodes always
		// have equal values.
		return value != null ? value.hashCode() : 0;
	}

	/**
	 * Resolved once at class load and used as the message for the null check in setParent.
	 */
	private static final String parentMessage = decode("");

	// Restores a message encoded with this class's five-step XOR key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 53;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 14;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
