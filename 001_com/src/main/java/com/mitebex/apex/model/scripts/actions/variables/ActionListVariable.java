package com.mitebex.apex.model.scripts.actions.variables;

import com.mitebex.foundation.FoundationObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A ListVariable is a variable that has the ability to hold many ActionVariables.
 */
public class ActionListVariable extends FoundationObject implements ActionVariable, Serializable {

	private static final long serialVersionUID = -9202731006265388975L;

	private String name = "";
	private List<ActionVariable> list = new ArrayList<ActionVariable>();

	/**
	 * Creates a new variable list with name
	 * @param name
	 */
	public ActionListVariable(String name) {
		this.setName(name);
	}
	
	/**
	 * @return true if the variable has a name, false otherwise
	 */
	public boolean hasName() {
		return !this.getName().trim().equals("");
	}
	
	/**
	 * @param name the name of the variable list
	 */
	@Override
	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}

	/**
	 * @return the name of the variable list
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Helper method for adding a variable to the list
	 * @param name
	 * @param value
	 */
	public void add(String name, String value) {
		add(new ActionStringVariable(name, value));
	}
	
	/**
	 * Adds a variable to the list. 
	 * @param variable the ActionVariable to be added
	 */
	public void add(ActionVariable variable) {
		getList().add(variable);
	}
	
	/**
	 * Removes a variable from the list
	 * @param variable the ActionVariable to be removed
	 */
	public void remove(ActionVariable variable) {
		getList().remove(variable);
	}
	
	/**
	 * 
	 * @return the entry count
	 */
	public int getVariableCount() {
		return getList().size();
	}
	
	/**
	 * @return iterator of variables
	 */
	public Iterator<ActionVariable> getVariables() {
		return getList().iterator();
	}

	/**
	 * @return true if this list has the variable described by name, false otherwise
	 */
	public boolean hasVariable(String name) {
		for (ActionVariable field: getList()) {
			if (field.getName().compareTo(name) == 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @return the ActionVariable
	 */
	public ActionVariable getVariable(String name) {
		ActionVariable retVal = null;
		for (ActionVariable field: getList()) {
			if (field.getName().compareTo(name) == 0) {
				retVal = field;
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * @return the list of variables
	 */
	public List<ActionVariable> getList() {
		return list;
	}
	
	/**
	 * @return the entry count
	 */
	public int size() {
		return getList().size();
	}
	
	@Override
	public ActionListVariable clone() {
		final ActionListVariable copy = new ActionListVariable(getName()); 
		for (ActionVariable item : getList()) {
			copy.add(item.clone());
		}
		return copy;
	}

	@Override
	public ActionVariableType getType() {
		return ActionVariableType.LIST;
	}
	
	@Override
	public void clear() {
		for(ActionVariable item : list) {
			item.clear();
		}
	}
}
