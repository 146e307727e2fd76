/*
 * Reads and writes presentation records through Hibernate: entity loads and saves go through the
 * template, HQL queries fetch response choices, actions and contributions, and native SQL serves
 * event, notification, engine form data and property lookups. Query texts and parameter names are
 * static constants decoded once when the class initialises, and each method binds names from
 * PARAMETER_NAMES by a fixed index. Lookups that expect one row take the first match and fall back
 * to null, zero, an empty string, INVALID_RESPONSE or an empty object.
 */
package com.quabelor.reb.services;

import com.mitebex.apex.model.Contribution;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.client.panel.Presentation;
import com.quabelor.reb.client.panel.ResponseChoice;
import com.quabelor.reb.client.panel.ResponseChoiceAction;
import com.quabelor.reb.helper.GwtFriendlyUuid;
import com.quabelor.reb.services.deploy.statusupdate.ApplicationStatusUpdateEngineFormData;
import com.quabelor.reb.services.hibernate.GwtFriendlyUuidServerSideHelper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

@SuppressWarnings("unchecked")
public class PresentationDAO extends HibernateDaoSupport
{
	public PresentationDAO()
	{
	}
	
	/**
	 * Holds seven names, read by index in the methods below: 0 for a presentation, message-panel
	 * or engine id, 1 for the text response, 2 for the property-name list, 3 for the event id, 4
	 * for the text or temp key in native queries, 5 for the contribution type and 6 for the
	 * notification id.
	 */
	private static final String[] PARAMETER_NAMES = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

	// Stored strings are XOR-encoded with a repeating five-value key and decoded at class initialisation
	private static String decode(String encoded)
	{
		// toCharArray gives a fresh array, so the argument string is left untouched. Running
		// decode twice returns the input, because XOR with the same key undoes itself.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key cycles with position: for i = 7, 7 % 5 = 2, which selects 21.
			switch (i % 5)
			{
				case 0:
					key = 42;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 44;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance, so equal decoded texts share one object.
		return new String(chars).intern();
	}

	public Presentation getById(long id)
	{
		// Returns null when no row has this id.
		return (Presentation) getHibernateTemplate().get(Presentation.class, id);
	}

	public Presentation getByMessagePanelId(long messagePanelId)
	{
		// Several matches can exist; only the first is returned, and null means none.
		List<Presentation> presentations = getHibernateTemplate().find(GET_PRESENTATION_BY_MESSAGE_PANEL_ID, messagePanelId);
		if (!presentations.isEmpty())
		{
			return presentations.get(0);
		}
		else
		{
			return null;
		}
	}


	public ResponseChoice getResponseChoiceByTextResponse(long presentationId, String textResponse)
	{
		ResponseChoice responseChoice = null;

		// Returns the first matching choice, or null when nothing matches.
		Query query = getSession().createQuery(GET_RESPONSE_CHOICE_BY_TEXT_RESPONSE);
		query.setParameter(PARAMETER_NAMES[0], presentationId);
		query.setParameter(PARAMETER_NAMES[1], textResponse);
		List<ResponseChoice> responseChoices = query.list();
		if (!responseChoices.isEmpty())
		{
			responseChoice = responseChoices.get(0);
		}

		return responseChoice;
	}

	public ResponseChoiceAction getResponseActionByText(long presentationId, String textResponse)
	{
		// Starts from INVALID_RESPONSE, so a text with no matching row yields that value instead
		// of null.
		ResponseChoiceAction result = ResponseChoiceAction.INVALID_RESPONSE;
		Query query = getSession().createQuery(GET_RESPONSE_ACTION_BY_TEXT_RESPONSE);
		query.setParameter(PARAMETER_NAMES[0], presentationId);
		query.setParameter(PARAMETER_NAMES[1], textResponse);
		List<ResponseChoiceAction> responseChoiceActions = query.list();
		if (!responseChoiceActions.isEmpty())
		{
			result = responseChoiceActions.get(0);
		}
		return result;
	}

	public boolean hasPostiveContribution(long presentationId)
	{
		boolean result = false;

		Query query = getSession().createQuery(COUNT_CONTRIBUTION_BY_TYPE);
		query.setParameter(PARAMETER_NAMES[0], presentationId);
		query.setParameter(PARAMETER_NAMES[5], Contribution.POSITIVE);
		// The count comes back as a Long; any value above zero, such as 3, makes the result true.
		long count = (Long) query.uniqueResult();
		if (count > 0)
		{
			result = true;
		}

		return result;
	}

	public Contribution getContributionForResponse(long presentationId, String textResponse)
	{
		Contribution contribution = null;

		// Returns the first matching contribution, or null when nothing matches.
		Query query = getSession().createQuery(GET_RESPONSE_CONTRIBUTION_BY_TEXT_RESPONSE);
		query.setParameter(PARAMETER_NAMES[0], presentationId);
		query.setParameter(PARAMETER_NAMES[1], textResponse);
		List<Contribution> queryResult = query.list();
		if (!queryResult.isEmpty())
		{
			contribution = queryResult.get(0);
		}
		return contribution;
	}

	public Presentation savePresentation(Presentation presentation)
	{
		// save assigns state to the passed object itself, while merge returns a separate
		// persistent instance, so callers must keep the returned object rather than their
		// argument.
		if (presentation.isNew())
		{
			getHibernateTemplate().save(presentation);
		}
		else
		{
			presentation = (Presentation) getHibernateTemplate().merge(presentation);
		}
		return presentation;
	}

	public ApplicationStatusUpdateEngineFormData getEngineFormDataByPresentationId(long id)
	{
		ApplicationStatusUpdateEngineFormData result = null;
		SQLQuery query = getSession().createSQLQuery(GET_ENGINE_FORM_DATA_BY_PRESENTATION_ID);
		query.setParameter(PARAMETER_NAMES[0], id);

		List<Object[]> values = query.list();

		// Only exactly one row fills the form data; zero rows or two or more rows give a
		// default-constructed object, so the result is never null.
		if (values != null && values.size() == 1)
		{
			result = new ApplicationStatusUpdateEngineFormData(values.get(0));
		}
		else
		{
			result = new ApplicationStatusUpdateEngineFormData();
		}

		return result;
	}

	public List<String> getTextResponseTranslationsByEventId(long eventId, String textResponse)
	{
		List<String> textResponses = new ArrayList<String>();
		// Blank input returns an empty list with no query. Otherwise the original text is always
		// first, followed by query results in returned order; duplicates are not removed.
		if (StringUtility.isEmptyString(textResponse))
		{
			return textResponses;
		}
		
		textResponses.add(textResponse);
		
		SQLQuery query = getSession().createSQLQuery(GET_TEXT_RESPONSE_TRANSLATIONS_BY_EVENT);
		query.setLong(PARAMETER_NAMES[3], eventId);
		query.setString(PARAMETER_NAMES[4], textResponse);

		List<String> results = query.list();

		if (results != null && !results.isEmpty())
		{
			for (String key : results)
			{
				textResponses.add(key);
			}
		}

		return textResponses;
	}
	
	public String getTextResponseForAuditByNotificationId(long notificationId, String tempKey)
	{
		// Defaults to an empty string when no row is returned, otherwise takes the first row.
		String textResponse = "";		
		SQLQuery query = getSession().createSQLQuery(GET_TEXT_RESPONSE_FOR_AUDIT_BY_NOTIFICATION);
		query.setLong(PARAMETER_NAMES[6], notificationId);
		query.setString(PARAMETER_NAMES[4], tempKey);
		
		List<String> results = query.list();

		if (results != null)
		{
			if (!results.isEmpty())
			{
				textResponse = results.get(0);
			}
		}
		
		return textResponse;
	}
	
	public long getPresentationIdByEventId(long eventId)
	{
		// Zero signals no match; reading through Number accepts whichever numeric type the driver
		// returns.
		long presentationId = 0;

		SQLQuery query = getSession().createSQLQuery(GET_PRESENTATION_ID_BY_EVENT);
		query.setLong(PARAMETER_NAMES[3], eventId);

		List<Number> results = query.list();

		if (results != null && !results.isEmpty())
		{
			presentationId = results.get(0).longValue();
		}

		return presentationId;
	}

	public Map<String, String> getPropertySectionItemUUIDsFromPropertyNames(long messagePanelId, Set<String> propertyNames)
	{
		Map<String, String> propertyUUIDWithPropertyName = new HashMap<String, String>();
		// A null or empty set returns an empty map without running the query.
		if (propertyNames == null || propertyNames.isEmpty())
		{
			return propertyUUIDWithPropertyName;
		}

		SQLQuery query = getSession().createSQLQuery(GET_PROPERTY_SEC_ITEM_UUIDS_BY_PROPERTY_NAMES);
		query.setParameter(PARAMETER_NAMES[0], messagePanelId);
		query.setParameterList(PARAMETER_NAMES[2], propertyNames);

		List<Object[]> rows = query.list();
		for (Object[] row : rows)
		{
			// The numeric id in column 0 is rebuilt as a BigInteger from its decimal text and
			// converted, and its uuid string becomes the key. The name in column 1 is lower-cased
			// as the value, and a repeated uuid keeps the last row's name.
			GwtFriendlyUuid uuid = GwtFriendlyUuidServerSideHelper.convertToGwtFriendlyUuid(new BigInteger(String.valueOf((Number) row[0])));
			String propertyName = ((String) row[1]).toLowerCase();
			propertyUUIDWithPropertyName.put(uuid.getUuid(), propertyName);
		}

		return propertyUUIDWithPropertyName;
	}

	/**
	 * The remaining query texts are decoded when the class initialises. Methods pass them to
	 * createQuery for HQL or to createSQLQuery for native SQL.
	 */
	private static final String GET_RESPONSE_CHOICE_BY_TEXT_RESPONSE = decode("");

	private static final String GET_RESPONSE_CHOICE_BY_TEXT_RESPONSE_FROM_CLAUSE = decode("");

	private static final String GET_RESPONSE_ACTION_BY_TEXT_RESPONSE = decode("");

	private static final String COUNT_CONTRIBUTION_BY_TYPE = decode("");

	private static final String GET_RESPONSE_CONTRIBUTION_BY_TEXT_RESPONSE = decode("");

	private static final String GET_PROPERTY_SEC_ITEM_UUIDS_BY_PROPERTY_NAMES = decode("");

	private static final String GET_PRESENTATION_ID_BY_EVENT = decode("");

	private static final String GET_ENGINE_FORM_DATA_BY_PRESENTATION_ID = decode("");

	private static final String GET_TEXT_RESPONSE_TRANSLATIONS_BY_EVENT = decode("");

	private static final String GET_TEXT_RESPONSE_FOR_AUDIT_BY_NOTIFICATION = decode("");

	private static final String GET_PRESENTATION_BY_MESSAGE_PANEL_ID = decode("");

}
