package com.quabelor.reb.client.scenario;

import com.quabelor.reb.client.panel.HasOrder;
import com.quabelor.reb.helper.AbstractModelWithUuid;

import java.util.Set;

/**
 * A class to represent a REB scenario.
 * 
 */
public class RebScenario extends AbstractModelWithUuid implements HasOrder {
	private static final long serialVersionUID = -7964337046344112149L;

	/**
	 * The GWT ID for the name field.
	 */
	public static final String NAME_FIELD_ID = "panelNameId";

	/**
	 * The GWT ID for the description field
	 */
	public static final String DESCRIPTION_FIELD_ID = "panelDescriptionId";

	/**
	 * The maximum number of characters allowed in the name field.
	 */
	public static final int NAME_MAX_CHARS = 100;

	/**
	 * The maximum number of characters allowed in the description field.
	 */
	public static final int DESCRIPTION_MAX_CHARS = 2000;

	private long messagePanelId;						// the ID of the message panel
	private String name;								// the name of the scenario
	private String description;							// the description of the scenario
	private short order = UNINITIALIZED_ORDER;			// the order of the scenario
	private long ownerId;								// the owner ID of the scenario
	
	private Set<RebScenarioPropertyValue> propertyValues;	// a scenario's property values
	private Set<RebScenarioRecipient> recipients;			// the recipients of the scenario

	private static final short UNINITIALIZED_ORDER = -1;	// the default order if the order has not been set

	/**
	 * Gets the message panel ID.
	 * 
	 * @return the message panel ID.
	 */
	public long getMessagePanelId() {
		return messagePanelId;
	}

	/**
	 * Sets the message panel ID.
	 * 
	 * @param messagePanelId the message panel ID
	 */
	public void setMessagePanelId(long messagePanelId) {
		this.messagePanelId = messagePanelId;
	}
	
	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the name.
	 * 
	 * @param name the name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Sets the description.
	 * 
	 * @param description the description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Gets the order.
	 * 
	 * @return the order
	 */
	public short getOrder() {
		return order;
	}
	
	/**
	 * Sets the order.
	 * 
	 * @param order the order
	 */
	public void setOrder(short order) {
		this.order = order;
	}
	
	/**
	 * Gets the scenario's owner ID.
	 * 
	 * @return the owner ID
	 */
	public long getOwnerId() {
		return ownerId;
	}

	/**
	 * Sets the scenario's owner ID.
	 * 
	 * @param ownerId the owner ID
	 */
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
	
	/**
	 * @return the propertyValues
	 */
	public Set<RebScenarioPropertyValue> getPropertyValues() {
		return propertyValues;
	}

	/**
	 * @param propertyValues the scenario's property values to set
	 */
	public void setPropertyValues(Set<RebScenarioPropertyValue> propertyValues) {
		this.propertyValues = propertyValues;
	}

	/**
	 * @return the scenario recipients
	 */
	public Set<RebScenarioRecipient> getRecipients() {
		return recipients;
	}

	/**
	 * @param recipients the scenario recipients to set
	 */
	public void setRecipients(Set<RebScenarioRecipient> recipients) {
		this.recipients = recipients;
	}	

	/**
	 * {@inheritDoc}
	 */
	public short getOrderforDAO() {
		return order;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setOrderForDAO(short order) {
		this.order = order;
	}
	
	/**
	 * Gets the specified RebScenarioPropertyValue
	 * @return null if the RebScenarioPropertyValue isn't found
	 */
	public RebScenarioPropertyValue getScenarioPropertyValue(long propertyId) {
		for (RebScenarioPropertyValue dpv : getPropertyValues()) {
			if (dpv.getPropertyId() == propertyId) {
				return dpv;
			}
		}
		return null;
    }
}
