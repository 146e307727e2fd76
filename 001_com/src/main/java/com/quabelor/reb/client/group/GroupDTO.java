/*
 * Carries one group's descriptive fields, schedule text and access flags as a serializable value
 * that sorts by name. The eight core fields are set only through the full constructor, while the
 * first schedule id, the read-only flag and the group URL have setters and can be filled in
 * afterwards.
 */
package com.quabelor.reb.client.group;

import com.quabelor.reb.client.common.Id;

import java.io.Serializable;

public class GroupDTO implements Serializable, Comparable<GroupDTO> {
	private static final long serialVersionUID = 8208115334699241128L;

	private Id id;
	private String name;
	private String description;
	private String status;
	private boolean complete;
	private String scheduleSummary;
	private String scheduleXML;
	private boolean simpleGroup;
	private Long firstScheduleId;
	/**
	 * Defaults to true, so a group stays read-only until setReadOnly(false) is called.
	 */
	private boolean readOnly = true;
	private String encryptedGroupUrl;

	// Labels are stored XOR-encoded and decoded once when the class loads.
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Reverses the XOR encoding by combining each character with one of five keys chosen by its
	 * index modulo 5, so indexes 0, 5 and 10 share a key, as do 1 and 6; because XOR undoes
	 * itself, applying the same keys twice restores the input. Each result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 69;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 10;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public GroupDTO() {
	}

	public GroupDTO(Id id, String name, String description, String status, boolean complete, String scheduleSummary, String scheduleXML, boolean simpleGroup) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.status = status;
		this.complete = complete;
		this.scheduleSummary = scheduleSummary;
		this.scheduleXML = scheduleXML;
		this.simpleGroup = simpleGroup;
	}

	@Override
	public String toString() {
		// Writes a header label and then one labelled line per field, each ending in a newline;
		// scheduleXML and encryptedGroupUrl are left out, and a null id, string or firstScheduleId
		// prints as "null".
		StringBuilder builder = new StringBuilder();
		builder.append(STRINGS[3]);
		builder.append(STRINGS[9]).append(id).append("\n");
		builder.append(STRINGS[1]).append(name).append("\n");
		builder.append(STRINGS[2]).append(description).append("\n");
		builder.append(STRINGS[8]).append(status).append("\n");
		builder.append(STRINGS[4]).append(Boolean.toString(complete)).append("\n");
		builder.append(STRINGS[5]).append(scheduleSummary).append("\n");
		builder.append(STRINGS[0]).append(Boolean.toString(simpleGroup)).append("\n");
		builder.append(STRINGS[6]).append(firstScheduleId).append("\n");
		builder.append(STRINGS[7]).append(Boolean.toString(readOnly)).append("\n");

		return builder.toString();
	}

	public Id getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getStatus() {
		return status;
	}

	public boolean isComplete() {
		return complete;
	}

	public String getScheduleSummary() {
		return scheduleSummary;
	}

	public String getScheduleXML() {
		return scheduleXML;
	}

	public boolean isSimpleGroup() {
		return simpleGroup;
	}

	public Long getFirstScheduleId() {
		return firstScheduleId;
	}

	public void setFirstSchedule(Long firstScheduleId) {
		this.firstScheduleId = firstScheduleId;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public String getEncryptedGroupUrl() {
		return encryptedGroupUrl;
	}

	public void setEncryptedGroupUrl(String encryptedGroupUrl) {
		this.encryptedGroupUrl = encryptedGroupUrl;
	}

	@Override
	public int compareTo(GroupDTO rhs) {
		// Orders by name ignoring case and puts null names after all others: two nulls give 0, a
		// null on this side gives 1 and a null on rhs gives -1; for example "alpha" against "Beta"
		// is negative because 'a' comes before 'b'.
		return (this.getName() == null && rhs.getName() == null) ? 0 : (getName() == null) ? 1 : (rhs.getName() == null) ? -1 : getName().compareToIgnoreCase(rhs.getName());
	}
}
