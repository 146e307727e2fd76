/*
 * Holds a message panel's option settings and converts them into a string map. These settings are
 * priority, expiration, voice options and several boolean switches, each with a matching
 * visibility flag. Constructing with a PanelSection first fills the shared static defaultValueMap
 * from the section's items. It then reads this instance's fields from that map, using names built
 * from a prefix in keys plus the section's message panel id, and collects the visible voice
 * options. Setters can change the fields afterwards, and getOptionHandlingMap turns the current
 * values, including expiration in seconds, into string entries.
 */
package com.quabelor.reb.client.deploy;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.messaging.DurationDisplayType;
import com.mitebex.apex.model.notifications.NotificationPriority;
import com.mitebex.apex.services.node.VoiceMailOptions;
import com.quabelor.reb.client.panel.PanelSection;
import com.quabelor.reb.client.panel.PanelSectionItem;
import com.quabelor.reb.client.properties.ListPossibleValue;
import com.quabelor.reb.client.properties.ListTextProperty;
import com.quabelor.reb.client.properties.PropertyBaseType;
import com.quabelor.reb.client.scenario.RebScenarioOptionHandling;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A container class for option handling properties present on the MessagePanelScreen.
 */
@SuppressWarnings("static-method")
public class OptionHandling implements Serializable {
	private static final long	 serialVersionUID								 = 5705823055008107011L;
	private boolean				 overrideDeviceRest;
	private boolean				 bypassPhoneIntro;
	private boolean				 requirePhonePassword;
	private String				 voiceOptions;
	private boolean				 escalationOverride;
	private String				 priority;
	private String				 expiration;
	private DurationDisplayType	 expirationUnit;
	/**
	 * Starts as an empty HashSet that populatePossibleVoiceOptions adds to; the getter returns
	 * this same set and the setter replaces it outright.
	 */
	private Set<VoiceMailOptions>		 possibleVoiceOptions			= new HashSet<VoiceMailOptions>();
	/**
	 * Shared by every instance and not serialized; entries from earlier sections remain, and a
	 * later put under the same property name overwrites the earlier value.
	 */
	private static Map<String, String> defaultValueMap;
	/**
	 * The seven visibility flags are assigned only through their setters, so they stay false until
	 * a caller sets them.
	 */
	private boolean				 priorityVisible;
	private boolean				 expirationVisible;
	private boolean				 voiceOptionsVisible;
	private boolean				 overrideDeviceRestVisible;
	private boolean				 escalationOverrideVisible;
	private boolean				 bypassPhoneIntroVisible;
	private boolean				 requirePhonePasswordVisible;
	private RebScenarioOptionHandling storedOptionHandling;
	// XOR key used to decode the stored strings
	private static final char[]	STRING_KEY = {122, 117, 37, 56, 15};
	/**
	 * Names used as map keys, lookup prefixes and toString labels, filled once in the static
	 * initializer by running decode for each of the 23 slots.
	 */
	private static final String	keys[];
	
	static {
		keys = new String[23];
		for (int i = 0; i < keys.length; ++i) {
			keys[i] = decode("");
		}
		defaultValueMap  = new HashMap<String, String>();
	}
	
	/**
	 * XORs each character with the key character at the same position modulo the key length, so
	 * the five-character key repeats every five characters, and returns the interned result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			chars[i] = (char) (chars[i] ^ STRING_KEY[i % STRING_KEY.length]);
		}
		return new String(chars).intern();
	}
	
	public OptionHandling() {
		this(null);
	}
	
	/**
	 * Creates a new OptionHandling with as many values populated as possible.
	 * 
	 * @param section
	 *        Used to determine how many values are visible and where to get the default value for each field.
	 */
	public OptionHandling(final PanelSection section) {
		// Without a section, the fields get the same fallbacks populateDefaultValues uses for
		// missing entries: medium priority, 3 hours, the callback voice option, and false for each
		// boolean.
		if (section == null) {
			this.priority = NotificationPriority.MEDIUM.toPriority().getName();
			this.expiration = String.valueOf(3);
			this.expirationUnit = DurationDisplayType.HOURS;
			this.requirePhonePassword = false;
			this.voiceOptions = VoiceMailOptions.getEventValue(VoiceMailOptions.CALLBACK);
			// When DeviceFilter.z is zero, the null-section case ends here and the section-based
			// steps below are skipped.
			if (DeviceFilter.z == 0) {
				return;
			}
		}
		// Order matters because the map must hold this section's defaults before
		// populateDefaultValues reads them.
		populateDefaultHandlingValueMap(section.getItems());
		populateDefaultValues(section);
		populatePossibleVoiceOptions(section);
	}
	
	/**
	 * Creates a populated value map for previously populated panel
	 * 
	 * @param items
	 *        assumes their values/defaults are present
	 * @return map from property names to their default values
	 */
	public static Map<String, String> populateDefaultHandlingValueMap(final List<PanelSectionItem> items) {
		// Writes into the static map and returns that same shared map, so callers see and can
		// alter the state every instance reads.
		int flowFlag = DeviceFilter.z;
		// A null or empty list leaves the map untouched and just returns it.
		if ((items != null) && items.size() > 0) {
			for (PanelSectionItem item: items) {
				// For single-select lists the stored value comes from the possible value marked
				// default. If several are marked, the last wins, and if none is, nothing is stored
				// for that property.
				if (item.getProperty().getBaseType() == PropertyBaseType.LIST_TEXT_SINGLE_SELECT) {
					ListTextProperty ltp = (ListTextProperty) item.getProperty();
					for (ListPossibleValue lpv: ltp.getPossibleValues()) {
						if (lpv.isDefault()) {
							defaultValueMap.put(item.getProperty().getName(), lpv.getValue());
						}
						// When DeviceFilter.z is nonzero, only the first possible value is
						// examined, and the item then falls through to the generic put below,
						// which overwrites the entry.
						if (flowFlag != 0) {
							break;
						}
					}
					if (flowFlag == 0) {
						continue;
					}
				}
				// Any other property type stores its default value as a string under its property
				// name.
				defaultValueMap.put(item.getProperty().getName(), item.getProperty().getDefaultValueAsString());
				// When DeviceFilter.z is nonzero, only the first item is processed.
				if (flowFlag != 0) {
					break;
				}
			}
		}
		return defaultValueMap;
	}

	
	public Map<String, String> getOptionHandlingMap() {
		Map<String, String> optionHandlingMap = new HashMap<String, String>();
		// The four boolean entries are written only when voiceOptions is non-null. The voice
		// option, priority and expiration entries are always written, and voiceOptions or priority
		// may be null there.
		if (voiceOptions != null) {
			optionHandlingMap.put(keys[16], String.valueOf(overrideDeviceRest));
			optionHandlingMap.put(keys[22], String.valueOf(bypassPhoneIntro));
			optionHandlingMap.put(keys[19], String.valueOf(requirePhonePassword));
			optionHandlingMap.put(keys[18], String.valueOf(escalationOverride));
		}
		optionHandlingMap.put(keys[21], voiceOptions);
		optionHandlingMap.put(keys[17], priority);
		// Expiration is expressed in seconds: the text is parsed as an int and multiplied by the
		// unit's multiplier, so "3" with a unit whose multiplier is 3600 gives "10800".
		// Non-numeric text makes parseInt throw NumberFormatException, and a null unit throws
		// NullPointerException.
		optionHandlingMap.put(keys[20], String.valueOf(Integer.parseInt(expiration) * expirationUnit.getSecondsMultiplier()));
		return optionHandlingMap;
	}
	
	@Override
	public String toString() {
		int flowFlag = DeviceFilter.z;
		// Writes one labelled, newline-terminated line per setting after the text in keys[14];
		// visibility flags, possible voice options and the stored option handling are left out.
		StringBuilder builder = new StringBuilder(keys[14]);
		builder.append(keys[11]).append(overrideDeviceRest).append("\n");
		builder.append(keys[9]).append(bypassPhoneIntro).append("\n");
		builder.append(keys[15]).append(requirePhonePassword).append("\n");
		builder.append(keys[7]).append(escalationOverride).append("\n");
		builder.append(keys[8]).append(priority).append("\n");
		builder.append(keys[13]).append(expiration).append("\n");
		builder.append(keys[12]).append(expirationUnit).append("\n");
		builder.append(keys[10]).append(voiceOptions).append("\n");
		// When DeviceFilter.z is nonzero, each call also toggles the static AlarmPointObject.z.
		if (flowFlag != 0) {
			AlarmPointObject.z = !AlarmPointObject.z;

		}
		return builder.toString();
	}

	/**
	 * Populates the values of this object from the default value map entries of the specified section, falling back to built-in defaults where no entry exists.
	 */
	private void populateDefaultValues(final PanelSection messagePanelSection) {
		String value;
		// Each lookup key is a prefix from keys followed by the section's message panel id, so
		// only items whose property names follow that pattern supply values.
		value = defaultValueMap.get(keys[3] + messagePanelSection.getMessagePanelId());
		this.priority = value == null ? NotificationPriority.MEDIUM.toPriority().getName() : value;
		value = defaultValueMap.get(keys[6] + messagePanelSection.getMessagePanelId());
		if (value == null) {
			this.expiration = String.valueOf(3);
			this.expirationUnit = DurationDisplayType.HOURS;
		} else {
			// The part before the index is taken as the amount and the rest as the unit name. That
			// name is upper-cased to match an enum constant, and an unknown name makes valueOf
			// throw IllegalArgumentException.
			int index = value.indexOf("");
			expiration = value.substring(0, index);
			expirationUnit = DurationDisplayType.valueOf(value.substring(index + 1).toUpperCase());
			// When DeviceFilter.z is nonzero, the parsed values are replaced by the 3-hour
			// fallback.
			if (DeviceFilter.z != 0) {
				expiration = String.valueOf(3);
				expirationUnit = DurationDisplayType.HOURS;
			}
		}
		value = defaultValueMap.get(keys[4] + messagePanelSection.getMessagePanelId());
		// Boolean.valueOf is true only for "true", ignoring case, so any other stored text counts
		// as false.
		this.requirePhonePassword = value == null ? false : Boolean.valueOf(value).booleanValue();
		value = defaultValueMap.get(keys[5] + messagePanelSection.getMessagePanelId());
		this.voiceOptions = value == null ? VoiceMailOptions.getEventValue(VoiceMailOptions.CALLBACK) : value;
		value = defaultValueMap.get(keys[2] + messagePanelSection.getMessagePanelId());
		this.overrideDeviceRest = value == null ? false : Boolean.valueOf(value).booleanValue();
		value = defaultValueMap.get(keys[1] + messagePanelSection.getMessagePanelId());
		this.bypassPhoneIntro = value == null ? false : Boolean.valueOf(value).booleanValue();
		value = defaultValueMap.get(keys[0] + messagePanelSection.getMessagePanelId());
		this.escalationOverride = value == null ? false : Boolean.valueOf(value).booleanValue();
	}
	
	/**
	 * Populates the possibleVoiceOptions field with all voiceOptions marked visible in the specified panelSection.
	 */
	private void populatePossibleVoiceOptions(final PanelSection panelSection) {
		int flowFlag = DeviceFilter.z;
		ListTextProperty voiceOptionList = null;
		for (PanelSectionItem item: panelSection.getItems()) {
			// Matches the same name that populateDefaultValues uses for the voice-option default
			// and stops at the first match.
			if (item.getProperty().getName().equals(keys[5] + panelSection.getMessagePanelId())) {
				// The cast throws ClassCastException if the matched property is not a
				// ListTextProperty.
				voiceOptionList = (ListTextProperty) item.getProperty();
				break;
			}
		}
		// If no item matches, the set keeps its current contents, which are empty right after
		// field initialization.
		if (voiceOptionList != null) {
			for (ListPossibleValue value: voiceOptionList.getPossibleValues()) {
				if (value.isVisible()) {
					// Options that VoiceMailOptions.getValue maps to null are skipped, so only
					// recognized options marked visible are added. When DeviceFilter.z is nonzero,
					// only the first possible value is considered.
					VoiceMailOptions option = VoiceMailOptions.getValue(value.getValue());
					if (option != null) {
						possibleVoiceOptions.add(option);
					}
				}
				if (flowFlag != 0) {
					break;
				}
			}
		}
	}
	
	public boolean isOverrideDeviceRest() {
		return overrideDeviceRest;
	}
	
	public void setOverrideDeviceRest(final boolean overrideDeviceRestriction) {
		this.overrideDeviceRest = overrideDeviceRestriction;
	}
	
	public boolean isBypassPhoneIntro() {
		return bypassPhoneIntro;
	}
	
	public void setBypassPhoneIntro(final boolean bypassPhoneIntro) {
		this.bypassPhoneIntro = bypassPhoneIntro;
	}
	
	public boolean isRequirePhonePassword() {
		return requirePhonePassword;
	}
	
	public void setRequirePhonePassword(final boolean requirePhonePassword) {
		this.requirePhonePassword = requirePhonePassword;
	}
	
	public String getVoiceOptions() {
		return voiceOptions;
	}
	
	public void setVoiceOptions(final String voiceOptions) {
		this.voiceOptions = voiceOptions;
	}
	
	public String getPriority() {
		return priority;
	}
	
	public void setPriority(final String priority) {
		this.priority = priority;
	}
	
	public boolean isEscalationOverride() {
		return escalationOverride;
	}
	
	public void setEscalationOverride(final boolean escalationOverride) {
		this.escalationOverride = escalationOverride;
	}
	
	public String getExpiration() {
		return expiration;
	}
	
	public void setExpiration(final String expiration) {
		this.expiration = expiration;
	}
	
	public DurationDisplayType getExpirationUnit() {
		return expirationUnit;
	}
	
	public void setExpirationUnit(final DurationDisplayType expirationUnit) {
		this.expirationUnit = expirationUnit;
	}
	
	/**
	 * Returns the live set, so changes made by the caller affect this object.
	 */
	public Set<VoiceMailOptions> getPossibleVoiceOptions() {
		return possibleVoiceOptions;
	}
	
	public boolean isPriorityVisible() {
		return priorityVisible;
	}
	
	public void setPriorityVisible(final boolean priorityVisible) {
		this.priorityVisible = priorityVisible;
	}
	
	public boolean isExpirationVisible() {
		return expirationVisible;
	}
	
	public void setExpirationVisible(final boolean expirationVisible) {
		this.expirationVisible = expirationVisible;
	}
	
	public boolean isVoiceOptionsVisible() {
		return voiceOptionsVisible;
	}
	
	public void setVoiceOptionsVisible(final boolean voiceOptionsVisible) {
		this.voiceOptionsVisible = voiceOptionsVisible;
	}
	
	public boolean isOverrideDeviceRestVisible() {
		return overrideDeviceRestVisible;
	}
	
	public void setOverrideDeviceRestVisible(final boolean overrideDeviceRestictionVisible) {
		this.overrideDeviceRestVisible = overrideDeviceRestictionVisible;
	}
	
	public boolean isEscalationOverrideVisible() {
		return escalationOverrideVisible;
	}
	
	public void setEscalationOverrideVisible(final boolean escalationOverrideVisible) {
		this.escalationOverrideVisible = escalationOverrideVisible;
	}
	
	public boolean isBypassPhoneIntroVisible() {
		return bypassPhoneIntroVisible;
	}
	
	public void setBypassPhoneIntroVisible(final boolean bypassPhoneIntroVisible) {
		this.bypassPhoneIntroVisible = bypassPhoneIntroVisible;
	}
	
	public boolean isRequirePhonePasswordVisible() {
		return requirePhonePasswordVisible;
	}
	
	public void setRequirePhonePasswordVisible(final boolean requirePhonePasswordVisible) {
		this.requirePhonePasswordVisible = requirePhonePasswordVisible;
	}
	
	/**
	 * Keeps the given set itself, so later changes by the caller show through the getter.
	 */
	public void setPossibleVoiceOptions(final Set<VoiceMailOptions> possibleVoiceOptions) {
		this.possibleVoiceOptions = possibleVoiceOptions;
	}
	public RebScenarioOptionHandling getStoredOptionHandling() {
		return storedOptionHandling;
	}
	public void setStoredOptionHandling(RebScenarioOptionHandling storedOptionHandling) {
		this.storedOptionHandling = storedOptionHandling;
	}


}
