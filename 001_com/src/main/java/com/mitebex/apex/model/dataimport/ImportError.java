package com.mitebex.apex.model.dataimport;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The ImportError class is used for tracking individual errors made during an Import
 * job.
 */
public class ImportError extends AlarmPointModelObject implements Comparable<ImportError> {
	private static final long serialVersionUID = -3598591141087817028L;

	private ImportJob parent;
	private Long row;
	private String error;
	private String fieldName;
	private JobState state;
	private ErrorClassification classification;
	private Date created;

	// Appended to values that are truncated to fit their maximum length
	private static final String TRUNCATION_SUFFIX = decode("");

	// Stored XOR-encoded and decoded once when the class loads
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 23;
				break;
			case 1:
				mask = 14;
				break;
			case 2:
				mask = 119;
				break;
			case 3:
				mask = 84;
				break;
			default:
				mask = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public ImportError() {}

	public ImportError(ImportJob parent, Long row, String error, String fieldName, JobState state) {
		this.parent = parent;
		this.row = row;
		this.error = error;
		this.fieldName = fieldName;
		this.state = state;
	}

	public ImportJob getParent() {
		return parent;
	}

	public void setParent(ImportJob parent) {
		this.parent = parent;
	}

	/**
	 * @return	The row the error is associated with
	 */
	public Long getRow() {
		return row;
	}

	public void setRow(Long row) {
		this.row = row;
	}

	/**
	 * The error message.
	 */
	public String getError() {
		return error;
	}

	public void setError(String error) {
		if (error != null && error.length() > 200) {
			this.error = error.substring(0, 200-3) + TRUNCATION_SUFFIX;
		} else {
			this.error = error;
		}
	}

	/**
	 * @return	The field name associated with the error, if any
	 */
	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		if (fieldName != null && fieldName.length() > 100) {
			this.fieldName = fieldName.substring(0, 100-3) + TRUNCATION_SUFFIX;
		} else  {
			this.fieldName = fieldName;
		}
	}

	/**
	 * The state of the record when the error occurred
	 * @return	The state of the record when the error occurred
	 */
	public JobState getState() {
		return state;
	}

	public void setState(JobState state) {
		this.state = state;
	}

	/**
	 * @return	The classification of the error
	 */
	public ErrorClassification getClassification() {
		return classification;
	}

	public void setClassification(ErrorClassification classification) {
		this.classification = classification;
	}

	@Override
	public int compareTo(ImportError o) {
		int cmp = getParent().compareTo(o.getParent());

		if (cmp != 0) {
			return cmp;
		}

		return getRow().compareTo(o.getRow());
	}

	/**
	 * The time the error was created
	 */
	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	@Override
	public String toString() {
    	return ToStringBuilder.reflectionToString(this);
	}
}
