/*
 * Holds the value of one scenario property, keyed by propertyId, with separate slots for a
 * boolean, a number, a hierarchy string, a set of value items, a recording phrase and a set of
 * translations. The class does not say which slot applies; each accessor only reads or replaces
 * its own field.
 */
package com.quabelor.reb.client.scenario;

import com.quabelor.reb.helper.AbstractModelWithUuid;

import java.util.Set;

public class RebScenarioPropertyValue extends AbstractModelWithUuid{
	
	private long propertyId;
	private Boolean valueBoolean;
	private Long valueNumber;
	private String hierarchyValue;
	private Set<RebScenarioValueItem> listValues;
	private String recordingPhrase;
	private Set<RebScenarioTranslation> listTranslations;
	/**
	 * Public mutable static shared across classes: RebScenarioOptionHandling reads it in its
	 * loops, and RebScenarioPermission.toString increments it.
	 */
	public static int z;

	public RebScenarioPropertyValue()
	{
	}
	
	/**
	 * Neither constructor sets listValues or listTranslations; both stay null until their setters
	 * are called.
	 */
	public RebScenarioPropertyValue(long propertyId, Boolean valueBoolean, Long valueNumber, String hierarchyValue, String recordingPhrase) {
		this.propertyId = propertyId;
		this.valueBoolean = valueBoolean;
		this.valueNumber = valueNumber;
		this.hierarchyValue = hierarchyValue;
		this.recordingPhrase = recordingPhrase;
	}
	
	public Boolean getValueBoolean() {
		return valueBoolean;
	}
	public void setValueBoolean(Boolean valueBoolean) {
		this.valueBoolean = valueBoolean;
	}
	public Long getValueNumber() {
		return valueNumber;
	}
	public void setValueNumber(Long valueNumber) {
		this.valueNumber = valueNumber;
	}
	public String getHierarchyValue() {
		return hierarchyValue;
	}
	public void setHierarchyValue(String hierarchyValue) {
		this.hierarchyValue = hierarchyValue;
	}
	/**
	 * Returns the held reference, which is null unless setListValues has been called.
	 */
	public Set<RebScenarioValueItem> getListValues() {
		return listValues;
	}
	public void setListValues(Set<RebScenarioValueItem> listValues) {
		this.listValues = listValues;
	}

	/** Getter for propertyId */
	public long getPropertyId() {
		return propertyId;
	}

	/** Setter for propertyId */
	public void setPropertyId(long propertyId) {
		this.propertyId = propertyId;
	}

	/** Getter for recordingPhrase */
	public String getRecordingPhrase() {
		return recordingPhrase;
	}

	/** Setter for recordingPhrase */
	public void setRecordingPhrase(String recordingPhrase) {
		this.recordingPhrase = recordingPhrase;
	}

	/** Getter for listTranslations */
	public Set<RebScenarioTranslation> getListTranslations() {
		return listTranslations;
	}

	/** Setter for listTranslations */
	public void setListTranslations(Set<RebScenarioTranslation> listTranslations) {
		this.listTranslations = listTranslations;
	}
	
	
}
