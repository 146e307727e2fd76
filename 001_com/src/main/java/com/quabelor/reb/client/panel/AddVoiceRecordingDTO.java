/*
 * Gathers the inputs for adding a voice recording: name, description, event domain, the chosen
 * language and device with the lists they are picked from, a text prompt, a recording source and a
 * runtime flag. Every field is a plain property with a getter and a setter, and only the event
 * domain starts with a non-null value, which comes from a class constant.
 */
package com.quabelor.reb.client.panel;

import java.io.Serializable;
import java.util.List;

public class AddVoiceRecordingDTO implements Serializable {
	private static final long serialVersionUID = 5104423717537289127L;

	private String name;
	private String description;
	/**
	 * Reads the static constant, which is set during class initialization before any instance
	 * exists, so each new object starts with that value.
	 */
	private String eventDomain = defaultEventDomain;
	private String selectedLanguage;
	private DeviceDTO selectedDevice;
	private List<String> languageOptions;
	private List<DeviceDTO> activeVoiceDeviceOptions;
	private boolean runtime;
	private String textPrompt;
	private RecordingSource recordingSource;

	// Stored XOR-encoded and decoded once when the class loads.
	private static final String defaultEventDomain = decode("");

	/**
	 * XORs each character with one of five keys picked by its index modulo 5; since XOR undoes
	 * itself, encoding with the same keys and then decoding returns the input. The result is
	 * interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 65;
				break;
			case 3:
				key = 67;
				break;
			default:
				key = 90;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEventDomain() {
		return eventDomain;
	}

	public void setEventDomain(String eventDomain) {
		this.eventDomain = eventDomain;
	}

	public String getSelectedLanguage() {
		return selectedLanguage;
	}

	public void setSelectedLanguage(String selectedLanguage) {
		this.selectedLanguage = selectedLanguage;
	}

	public DeviceDTO getSelectedDevice() {
		return selectedDevice;
	}

	public void setSelectedDevice(DeviceDTO selectedDevice) {
		this.selectedDevice = selectedDevice;
	}

	/**
	 * Backed by languageOptions; only the names differ, and the stored list is returned and
	 * replaced as is, just like the device list below.
	 */
	public List<String> getLanguages() {
		return languageOptions;
	}

	public void setLanguages(List<String> languages) {
		this.languageOptions = languages;
	}

	public List<DeviceDTO> getActiveVoiceDevices() {
		return activeVoiceDeviceOptions;
	}

	public void setActiveVoiceDevices(List<DeviceDTO> activeVoiceDevices) {
		this.activeVoiceDeviceOptions = activeVoiceDevices;
	}

	public boolean isRuntime() {
		return runtime;
	}

	public void setRuntime(boolean runtime) {
		this.runtime = runtime;
	}

	public String getTextPrompt() {
		return textPrompt;
	}

	public void setTextPrompt(String textPrompt) {
		this.textPrompt = textPrompt;
	}

	public RecordingSource getRecordingSource() {
		return recordingSource;
	}

	public void setRecordingSource(RecordingSource recordingSource) {
		this.recordingSource = recordingSource;
	}
}
