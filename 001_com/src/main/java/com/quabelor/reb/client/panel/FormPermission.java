/*
 * Represents a permission on a panel held by a role or a person, identified by a UUID from its
 * base class plus panel, role and person ids. Whether it is a role entry or a person entry follows
 * from which id is non-null, and both equality and ordering branch on that.
 */
package com.quabelor.reb.client.panel;

import com.quabelor.reb.helper.AbstractModelWithUuid;
import com.quabelor.reb.helper.NullUtil;

public class FormPermission extends AbstractModelWithUuid implements Comparable<FormPermission> {
	private static final long serialVersionUID = -3610054254570944686L;

	private long panelId;
	private Long roleId;
	private Long personId;
	private String name;
	private String description;
	private boolean isScenarioAdmin;

	// Labels are stored XOR-encoded and decoded once when the class loads.
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode("")
	};

	/**
	 * Uses the same position-keyed XOR decoding with its own five keys; the interned results fill
	 * STRINGS when the class loads, before any toString call.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 66;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public FormPermission() {
	}

	/**
	 * Leaves roleId and personId null, so the new object is neither a role nor a person until a
	 * setter is called, and until then equals returns false.
	 */
	public FormPermission(long panelId, String name, String description) {
		this.panelId = panelId;
		this.name = name;
		this.description = description;
		this.isScenarioAdmin = false;
	}

	@Override
	public String toString() {
		// Prints the fields on one line after a leading label and ends with a closing brace;
		// isScenarioAdmin is not included.
		StringBuilder builder = new StringBuilder();
		builder.append(STRINGS[6]);
		builder.append(STRINGS[3]).append(getUuid());
		builder.append(STRINGS[0]).append(panelId);
		builder.append(STRINGS[5]).append(roleId);
		builder.append(STRINGS[4]).append(personId);
		builder.append(STRINGS[1]).append(name);
		builder.append(STRINGS[2]).append(description);
		builder.append('}');

		return builder.toString();
	}

	public Long getRoleId() {
		return this.roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public Long getPersonId() {
		return this.personId;
	}

	public void setPersonId(Long personId) {
		this.personId = personId;
	}

	public long getPanelId() {
		return this.panelId;
	}

	public void setPanelId(long panelId) {
		this.panelId = panelId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isRole() {
		return (this.roleId != null ? true : false);
	}

	public boolean isPerson() {
		return (this.personId != null ? true : false);
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Mixes in panelId through its decimal text, then the two ids. For panelId 7 with both ids
		// null, "7".hashCode() is 55, then 31*55 = 1705, then 31*1705 = 52855.
		int result = 0;
		result = prime * result + String.valueOf(panelId).hashCode();
		result = prime * result + ((personId == null) ? 0 : personId.hashCode());
		result = prime * result + ((roleId == null) ? 0 : roleId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FormPermission))
			return false;

		// allow for "stubs" which have either a valid role or person with at least an ID defined
		if (this.personId == null && this.roleId == null)
			return false;

		FormPermission rhs = (FormPermission) obj;
		// Returns true when NullUtil.equals reports a match for any one of role id, person id,
		// name or description; panelId is not compared.
		return ((NullUtil.equals(this.roleId, rhs.roleId)) || (NullUtil.equals(this.personId, rhs.personId))
		     || (NullUtil.equals(this.name, rhs.name)) || (NullUtil.equals(this.description, rhs.description)));
	}

	public boolean isScenarioAdmin() {
		return isScenarioAdmin;
	}

	public void setIsScenarioAdmin(boolean isScenarioAdmin) {
		this.isScenarioAdmin = isScenarioAdmin;
	}

	@Override
	public int compareTo(FormPermission rhs) {
		// This class does not have an obvious 'natural ordering' that naturally aligns with equals()
		// ...we will only compare people & role objects among themselves
		boolean isLhsPerson = isPerson() && rhs.isPerson();
		boolean isLhsRole = isRole() && rhs.isRole();

		if (isLhsPerson) {
			return NullUtil.equals(this.personId, rhs.personId) ? 0 : this.getDescription().compareTo(rhs.getDescription());
		} else if (isLhsRole) {
			return NullUtil.equals(this.roleId, rhs.roleId) ? 0 : this.getDescription().compareTo(rhs.getDescription());
		} else {
			// roles sort higher than persons
			return (this.isPerson() && rhs.isRole()) ? -1 : 1;
		}
	}
}
