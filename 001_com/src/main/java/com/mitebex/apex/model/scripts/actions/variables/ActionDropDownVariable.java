package com.mitebex.apex.model.scripts.actions.variables;

import com.mitebex.foundation.FoundationObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A "dropdown" variable is a variable that can have one value out of a range of possible values. 
 */
public class ActionDropDownVariable extends FoundationObject implements ActionVariable, Serializable {
	
	private static final long serialVersionUID = -7122225442062397589L;
	private String name = "";
	private String value = "";
	private List<String> validValues;
	
	/**
	 * @return the validValues
	 */
	public List<String> getValidValues() {
		if (validValues == null) {
			validValues = new ArrayList<String>();
		}
		return validValues;
	}

	/**
	 * @param validValues the validValues to set
	 */
	public void setValidValues(List<String> validValues) {
		this.validValues = validValues;
	}
	
	/**
	 * Creates a new variable with name, value & valid values.
	 * @param name
	 * @param value
	 * @param validValues the valid values this variable can hold
	 */
	public ActionDropDownVariable(String name, String value, List<String> validValues) {

		super();
		this.setName(name);
		this.setValue(value);
		this.setValidValues(validValues);
	}
	
	@Override
	public ActionVariableType getType() {
		return ActionVariableType.DROP_DOWN;
	}

	@Override
	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to be sent
	 */
	public void setValue(String value) {
		if (value != null) {
			this.value = value;
		}
	}
	
	@Override
	public String toString() {
		return getName() + "=" + value.toString();
	}
	
	@Override
	public ActionDropDownVariable clone() {
		return new ActionDropDownVariable(getName(), getValue(), getValidValues());
	}

	@Override
	public void clear() {
		this.value =  "";
	}

}
