/*
 * Abstract base for a typed property definition: base type, name, description, help text,
 * validation and system flags, a default value kept as a string, and an owner given as an
 * application id or a person profile id. Subclasses decide how a default is parsed from text and
 * how a PropertyValue is built from a string. The typed constructors check the base type, and in
 * one variant the name, through NullUtil before any field is set. The copy constructor takes the
 * id through the superclass and copies each of this class's fields from the source.
 */
package com.quabelor.reb.client.properties;

import com.mitebex.apex.AlarmPointObject;
import com.quabelor.reb.client.properties.value.PropertyValue;
import com.quabelor.reb.helper.AbstractModelWithId;
import com.quabelor.reb.helper.GwtFriendlyUuid;
import com.quabelor.reb.helper.NullUtil;

public abstract class Property extends AbstractModelWithId implements PropertyBasicInfo {

	private static final long serialVersionUID = -2404124714974607714L;

	private String name;
	private PropertyBaseType baseType;
	private Long applicationId;
	private GwtFriendlyUuid personProfileId;
	private String description;
	private String helpText;
	/**
	 * Kept as a wrapper object, like system below, so it can be unset; the getters pass both
	 * through NullUtil.falseIfNull.
	 */
	private Boolean validate;

	/**
	 * Stored as text whatever the subclass's value type; setDefaultValue converts with toString.
	 */
	private String defaultValue;

    private Boolean system = Boolean.FALSE;
    // When set, every copy construction flips AlarmPointObject.z
    public static boolean flag;

    protected Property() {
	}

	/**
	 * Fields are copied by reference, so both objects share the same GwtFriendlyUuid and strings.
	 */
	protected Property(Property property) {
		super(property.getId());
		boolean flag = Property.flag;
		applicationId = property.applicationId;
		personProfileId = property.personProfileId;
		baseType = property.baseType;
		defaultValue = property.defaultValue;
		description = property.description;
		helpText = property.helpText;
		name = property.name;
		validate = property.validate;
		system = property.system;
        if (flag) {
            AlarmPointObject.z = !AlarmPointObject.z;
        }
	}

	/**
	 * Checks base type and name; the long applicationId is boxed into the Long field.
	 */
	protected Property(long applicationId, PropertyBaseType baseType, String name) {
		NullUtil.assertNotNull(baseType, messages[0]);
		NullUtil.assertNotNull(name, messages[3]);

		this.applicationId = applicationId;
		this.name = name;
		this.baseType = baseType;
	}

	/**
	 * Only the base type is checked; name may be null and applicationId stays null until
	 * setApplicationId is called.
	 */
	protected Property(PropertyBaseType baseType, String name) {
		NullUtil.assertNotNull(baseType, messages[0]);

		this.name = name;
		this.baseType = baseType;
	}

	@Override
	public PropertyBaseType getBaseType() {
		return baseType;
	}

	/**
	 * Private pair translating the base type to and from its integer form through getDbValue and
	 * PropertyBaseType.createFromDbValue.
	 */
	private int getBaseTypeDbValue() {
		return baseType.getDbValue();
	}

	private void setBaseTypeDbValue(int dbValue) {
		baseType = PropertyBaseType.createFromDbValue(dbValue);
	}

	public String getDescription() {
		return NullUtil.nullCleanString(description);
	}

	/**
	 * Null is rejected through NullUtil, as in setHelpText; setName has no such check.
	 */
	public void setDescription(String description) {
		NullUtil.assertNotNull(description, messages[2]);

		this.description = description;
	}

	public String getHelpText() {
		return NullUtil.nullCleanString(helpText);
	}

	public void setHelpText(String helpText) {
		NullUtil.assertNotNull(helpText, messages[1]);
		this.helpText = helpText;
	}

	@Override
	public String getName() {
		return NullUtil.nullCleanString(name);
	}

	public boolean getValidate() {
		return NullUtil.falseIfNull(validate);
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public GwtFriendlyUuid getPersonProfileId() {
		return personProfileId;
	}

	public void setPersonProfileId(GwtFriendlyUuid personProfileId) {
		this.personProfileId = personProfileId;
	}

	/**
	 * Returns the stored string typed as Object; getDefaultValueAsString returns the same
	 * reference.
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

    public String getDefaultValueAsString() {
        return defaultValue;
    }

    /**
     * Null clears the default; any other object is kept as its toString, so Integer 5 is stored as
     * "5".
     */
    protected void setDefaultValue(Object defaultValue) {
		this.defaultValue = (defaultValue == null ? null : defaultValue.toString());
	}

	protected abstract void setDefaultValueFromString(String defaultValue);

	public abstract PropertyValue createPropertyValue(String value);

	/**
	 * True once setDefaultValue has stored a non-null object.
	 */
	public boolean isDefaultValueSet() {
		return getDefaultValue() != null;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

    public boolean isSystem() {
        return NullUtil.falseIfNull(system);
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    private static final String[] messages = new String[]{decode(""), decode(""), decode(""), decode("")};

	// Restores a message encoded with this class's five-step XOR key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 62;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
