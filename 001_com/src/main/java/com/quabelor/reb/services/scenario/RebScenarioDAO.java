/*
 * Reads and writes scenario records, with their property values and recipients, through Spring's
 * Hibernate DAO support. The query strings are built once in the static initializer, each from
 * decoded text pieces around an entity class name. Reads use either the template's find or a
 * session query with positional or named parameters. saveOrUpdate copies an incoming scenario onto
 * the stored row when one exists and otherwise saves the incoming object as it is. The bulk
 * deletes go straight to the database through executeUpdate, and the private helpers decide
 * whether a stored property value carries any content.
 */
package com.quabelor.reb.services.scenario;

import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.client.scenario.RebScenario;
import com.quabelor.reb.client.scenario.RebScenarioPropertyValue;
import com.quabelor.reb.client.scenario.RebScenarioRecipient;
import com.quabelor.reb.client.scenario.RebScenarioTranslation;
import com.quabelor.reb.client.scenario.RebScenarioValueItem;
import com.quabelor.reb.helper.GwtFriendlyUuid;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class RebScenarioDAO extends HibernateDaoSupport
{
	private static final String HQL_RETRIEVE_ALL_SCENARIOS_BY_FORM_ID;
	private static final String HQL_RETRIEVE_SCENARIOS_BY_NAME_AND_FORM_ID;
	private static final String SQL_MAX_ORDER_REB_SCENARIOS;
	private static final String SQL_COUNT_REB_SCENARIOS;
	private static final String HQL_RETRIEVE_SCENARIO_PROPERTY_VALUES_BY_PROP_ID;
	private static final String HQL_DELETE_SCENARIO_PROPERTY_VALUES_BY_PROP_ID;
	private static final String SQL_DELETE_REB_SCENARIO_RECIPIENT;
	
	/**
	 * Names of the two named parameters: index 0 takes a list of property ids and index 1 the
	 * message panel id, in both the check and the delete method.
	 */
	private static final String[] PARAM_NAMES = new String[] {decodeChars(xorChars("")), decodeChars(xorChars(""))};
	
	static {
		// Each query is built as text, then the entity's fully qualified class name taken from the
		// class itself, then more text.
		StringBuilder sb = new StringBuilder();		
		sb.append(decodeChars(xorChars("")));
		sb.append(RebScenario.class.getName());
		sb.append(decodeChars(xorChars("")));
		HQL_RETRIEVE_ALL_SCENARIOS_BY_FORM_ID = sb.toString();		
		
		sb = new StringBuilder();		
		sb.append(decodeChars(xorChars("")));
		sb.append(RebScenario.class.getName());
		sb.append(decodeChars(xorChars("")));
		HQL_RETRIEVE_SCENARIOS_BY_NAME_AND_FORM_ID = sb.toString();
		
		sb = new StringBuilder();
		sb.append(decodeChars(xorChars("")));
		sb.append(RebScenario.class.getName());
		sb.append(decodeChars(xorChars("")));
		SQL_MAX_ORDER_REB_SCENARIOS = sb.toString();
				
		sb = new StringBuilder();
		sb.append(decodeChars(xorChars("")));
		sb.append(RebScenario.class.getName());
		sb.append(decodeChars(xorChars("")));
		SQL_COUNT_REB_SCENARIOS = sb.toString();
				
		sb = new StringBuilder();
		sb.append(decodeChars(xorChars("")));
		sb.append(RebScenario.class.getName());
		sb.append(decodeChars(xorChars("")));
		sb.append(decodeChars(xorChars("")));
		HQL_RETRIEVE_SCENARIO_PROPERTY_VALUES_BY_PROP_ID = sb.toString();
		
		// The delete query embeds the full text of the retrieve query built just above, so this
		// block must stay after that assignment, because reading the blank final field before it
		// is assigned would not compile; the two queries therefore share the same named
		// parameters.
		sb = new StringBuilder();
		sb.append(decodeChars(xorChars("")));
		sb.append(RebScenarioPropertyValue.class.getName());
		sb.append(decodeChars(xorChars("")));
		sb.append(HQL_RETRIEVE_SCENARIO_PROPERTY_VALUES_BY_PROP_ID);
		sb.append("");
		HQL_DELETE_SCENARIO_PROPERTY_VALUES_BY_PROP_ID = sb.toString();
		
		sb = new StringBuilder();
		sb.append(decodeChars(xorChars("")));
		sb.append(RebScenarioRecipient.class.getName());
		sb.append(decodeChars(xorChars("")));
		SQL_DELETE_REB_SCENARIO_RECIPIENT = sb.toString();
	}
	
	public List<RebScenario> retrieveRebScenarios(long itemVersionId) 
	{
		// Binds itemVersionId as the only positional parameter and returns the template's raw
		// result list unchecked.
		return getHibernateTemplate().find(HQL_RETRIEVE_ALL_SCENARIOS_BY_FORM_ID, new Long(itemVersionId));
	}
	
	public short getMaxRebScenarioOrderNum(long formId)
	{
		Query query = getSession().createQuery(SQL_MAX_ORDER_REB_SCENARIOS);
		query.setParameter(0, new Long(formId));
		// uniqueResult is null when nothing matches, which is reported as -1, a value below any
		// stored short order.
		Short maxOrder = (Short) query.uniqueResult();
		if (maxOrder != null)
			return maxOrder.shortValue();
		else
			return -1;
	}
	
	public long getRebScenarioCount(long itemVersionId)
	{
		Query query = getSession().createQuery(SQL_COUNT_REB_SCENARIOS);
		query.setParameter(0, new Long(itemVersionId));
		// The single result is cast straight to Long, so the query is expected to yield exactly
		// one value of that type.
		return ((Long) query.uniqueResult()).longValue();		 
	}
	
	/**
	 * When a row with the incoming uuid exists, its child collections are replaced with fresh
	 * copies and its name, description and order are overwritten; otherwise the incoming object
	 * itself is saved. A null incoming collection leaves the stored one untouched, while an empty
	 * one clears it.
	 */
	public void saveOrUpdate(RebScenario scenario)
	{
		RebScenario scenarioDb = null;
		if ((scenarioDb = getById(scenario.getUuid())) != null)
		{
			//copy properties values
			if (scenario.getPropertyValues() != null)
			{
				Set<RebScenarioPropertyValue> propertyValues = new HashSet<RebScenarioPropertyValue>();
				
				for(RebScenarioPropertyValue value : scenario.getPropertyValues()) 
				{
					// Each value is rebuilt through its constructor, so only these fields and the
					// two child sets are carried over; identity fields of the incoming children
					// are not copied.
					RebScenarioPropertyValue propValue = new RebScenarioPropertyValue(value.getPropertyId(), value.getValueBoolean(),
							value.getValueNumber(), value.getHierarchyValue(), value.getRecordingPhrase());
					
					if(value.getListValues() != null) 
					{
						HashSet<RebScenarioValueItem> listVals = new HashSet<RebScenarioValueItem>();
						for (RebScenarioValueItem listVal : value.getListValues())
						{
							listVals.add(new RebScenarioValueItem(listVal.getListValue()));
						}
						
						// A freshly built value may already hold a set; it is reused when present,
						// then cleared and refilled with the copies.
						Set<RebScenarioValueItem> scenarioListVals = propValue.getListValues();
						if(scenarioListVals == null) 
						{
							scenarioListVals = new HashSet<RebScenarioValueItem>();
						}
						
						scenarioListVals.clear();
						scenarioListVals.addAll(listVals);
						
						propValue.setListValues(scenarioListVals);
					}
					
					if(value.getListTranslations() != null) 
					{
						HashSet<RebScenarioTranslation> listTrans = new HashSet<RebScenarioTranslation>();
						for (RebScenarioTranslation trans : value.getListTranslations())
						{
							listTrans.add(new RebScenarioTranslation(trans.getLanguageCode(), trans.getTextValue()));
						}
						
						Set<RebScenarioTranslation> scenarioListTrans = propValue.getListTranslations();
						if(scenarioListTrans == null) 
						{
							scenarioListTrans = new HashSet<RebScenarioTranslation>();
						}
						
						scenarioListTrans.clear();
						scenarioListTrans.addAll(listTrans);
						
						propValue.setListTranslations(scenarioListTrans);
					}
					
					propertyValues.add(propValue);
				}	
				
				// Clearing and refilling keeps the collection instance the loaded entity already
				// holds instead of swapping in a new set.
				if (scenarioDb.getPropertyValues() != null)
				{
					scenarioDb.getPropertyValues().clear();
					scenarioDb.getPropertyValues().addAll(propertyValues);
				}
				else
				{
					scenarioDb.setPropertyValues(propertyValues);
				}
			}
			
			//merge recipients
			if (scenario.getRecipients() != null)
			{
				//set recipients
				Set<RebScenarioRecipient> recipients = new HashSet<RebScenarioRecipient>();
				for (RebScenarioRecipient recipient : scenario.getRecipients())
				{
					recipients.add(new RebScenarioRecipient(recipient.getRecipientId()));
				}
				
				if (scenarioDb.getRecipients() != null)
				{
					scenarioDb.getRecipients().clear();
					scenarioDb.getRecipients().addAll(recipients);
				}
				else
				{
					scenarioDb.setRecipients(recipients);
				}
			}
			
			// These scalar fields are copied unconditionally, so a null name or description from
			// the caller overwrites the stored one.
			scenarioDb.setDescription(scenario.getDescription());
			scenarioDb.setName(scenario.getName());
			scenarioDb.setOrder(scenario.getOrder());
		}
		else
		{
			scenarioDb = scenario;
		}
		
		// For a found row this saves the loaded instance carrying the copied state; otherwise it
		// saves the caller's object.
		getHibernateTemplate().saveOrUpdate(scenarioDb);
	}

	public void deleteScenario(GwtFriendlyUuid uuid)
	{
		// A uuid with no stored row is ignored and nothing is reported.
		RebScenario scenario = getById(uuid);
		if(scenario != null)		
			getHibernateTemplate().delete(scenario);
	}

	public void mergeRebScenario(RebScenario scenario)
	{		
		RebScenario updatedRebScenario = (RebScenario) getHibernateTemplate().merge(scenario);
	}
	
	public RebScenario getById(GwtFriendlyUuid uuid)
	{
		// Returns null when no scenario has this uuid, which saveOrUpdate, deleteScenario and
		// getPropertyValue use to choose their path.
		return (RebScenario) getHibernateTemplate().get(RebScenario.class, uuid);
	}
	
	/**
	 * Returns the first property value of the stored scenario whose property id equals propId, or
	 * null when the uuid is null, no scenario matches, or none of its values match.
	 */
	public RebScenarioPropertyValue getPropertyValue(long provId, long propId, GwtFriendlyUuid scenarioUuid)
	{
		if(scenarioUuid != null) 
		{
			RebScenario scenario = getById(scenarioUuid);
			if(scenario != null) 
			{
				for (RebScenarioPropertyValue value : scenario.getPropertyValues())
				{
					if(value.getPropertyId() == propId) 
						return value;
				}
			}
		}
		
		return null;
	}
	
	public boolean isPropertiesWithScenarioValues(long messagePanelId, List<Long> propertyIds)
	{
		// An empty id list returns early, so no query is built with an empty list parameter.
		if(propertyIds.isEmpty())
			return false;
		
		Query query = getSession().createQuery(HQL_RETRIEVE_SCENARIO_PROPERTY_VALUES_BY_PROP_ID);
		query.setParameter(PARAM_NAMES[1], new Long(messagePanelId));
		query.setParameterList(PARAM_NAMES[0], propertyIds);
		List<RebScenarioPropertyValue> values = query.list();
		// Returns true at the first fetched value that holds any content; rows that exist but are
		// blank throughout do not count.
		for (RebScenarioPropertyValue value : values)
		{
			if(isRebScenarioPropertyValueValid(value)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Cleans out dead Scenario Property value records from the database
	 * WARNING!!! This will immediately delete DB records without prompting the User
	 */
	public void deleteOrphanesScenarioPropertyValues(long messagePanelId, List<Long> propertyIds)
	{
		if (propertyIds == null || propertyIds.isEmpty())
			return;
		
		// As a bulk HQL statement this deletes directly in the database; entities already loaded
		// in the current session are neither updated nor evicted.
		Query query = getSession().createQuery(HQL_DELETE_SCENARIO_PROPERTY_VALUES_BY_PROP_ID);
		query.setParameter(PARAM_NAMES[1], new Long(messagePanelId));
		query.setParameterList(PARAM_NAMES[0], propertyIds);
		query.executeUpdate();		
	}
	
	/**
	 * Checks if there are any other Scenarios with the same name on the Form
	 */
	public boolean isScenarioNameUnique(RebScenario scenario)
	{		
		// Binds the message panel id and the name, trimmed and lowercased, as the two positional
		// parameters. Example: for scenario A, results [A] give true because only A itself uses
		// the name, while [A, B] give false at B.
		List<RebScenario> scenarios = getHibernateTemplate().find(HQL_RETRIEVE_SCENARIOS_BY_NAME_AND_FORM_ID, 
				new Object[] {scenario.getMessagePanelId(), scenario.getName().trim().toLowerCase()});
		
		if(scenarios.isEmpty())
			return true;
		
		//someone uses the same name, but it may be the one that is being validated
		for (RebScenario dbScenario : scenarios)
		{
			//a different scenario with the same name means the name is not unique
			if(!scenario.getUuid().equals(dbScenario.getUuid())) {
				return false;
			}
		}
		
		return true;
	}
	
	public void deleteRecipient(long recipientId)
	{
		// Binds recipientId as the single positional parameter and deletes with a bulk statement
		// that bypasses objects already loaded in the session.
		Query query = getSession().createQuery(SQL_DELETE_REB_SCENARIO_RECIPIENT);
		query.setParameter(0, new Long(recipientId));
		query.executeUpdate();
	}
	
	/**
	 * Any of the fields (except for ID and propertyId) are not null or empty then it is valid
	 */
	private boolean isRebScenarioPropertyValueValid(RebScenarioPropertyValue value)
	{
		// Any one of these is enough: a set boolean or number, a non-empty phrase or hierarchy
		// value, or a list item or translation with text; for example, a value whose only content
		// is one translation with text counts as valid.
		if((value.getValueBoolean() != null)
				|| (value.getValueNumber() != null)
				|| (!StringUtility.isEmptyString(value.getRecordingPhrase()))
				|| (!StringUtility.isEmptyString(value.getHierarchyValue()))
				|| (isListValuesValid(value.getListValues()))
				|| (isTranslationsValid(value.getListTranslations())))
		{
			return true;
		}
		
		return false;
	}
	
	private boolean isListValuesValid(Set<RebScenarioValueItem> listValues)
	{
		// True at the first item whose list value is non-empty; a null set or one whose items are
		// all empty gives false.
		if(listValues != null)
		{
			for (RebScenarioValueItem item : listValues)
			{
				if(!StringUtility.isEmptyString(item.getListValue()))
					return true;
			}
		}
		
		return false;
	}

	private boolean isTranslationsValid(Set<RebScenarioTranslation> listTranslations)
	{
		// Same rule as for list values, applied to the text of each translation.
		if(listTranslations != null)
		{
			for (RebScenarioTranslation trans : listTranslations)
			{
				if(!StringUtility.isEmptyString(trans.getTextValue()))
					return true;
			}
		}
		
		return false;
	}
	
	// first step of decoding an encoded string constant
	private static char[] xorChars(String store)
	{
		// A string shorter than two characters has its first character XORed once here, before the
		// positional pass in decodeChars; longer strings pass through unchanged.
		char[] cs = store.toCharArray();
		if (cs.length < 2)
			cs[0] ^= 114;
		return cs;
	}
	
	// second step of decoding an encoded string constant
	private static String decodeChars(char[] cs)
	{
		// XORs each character with a key chosen by its position modulo five from a fixed cycle of
		// five values, then interns the result so equal constants share one instance.
		int i = 0;
		do
		{
			int dc;
			switch (i % 5)
			{
			case 0: dc = 16; break;
			case 1: dc = 54; break;
			case 2: dc = 68; break;
			case 3: dc = 85; break;
			default: dc = 114; break;
			}
			cs[i] = (char) (cs[i] ^ dc);
			i++;
		}
		while (i < cs.length);
		return new String(cs).intern();
	}
}
