/*
 * Persists and queries message panels, their ordered sections, the properties those sections use,
 * and the form permissions that decide which panels a person may see, all through Spring's
 * HibernateTemplate and the current Hibernate session. Query texts and parameter names are static
 * constants filled once when the class loads. Permission lookups gather panel ids from person,
 * role and scenario grants into one ordered set, then splice them into a panel query. Section
 * reordering removes the section from its siblings, reinserts it at the clamped position,
 * renumbers all of them and writes them back through savePanelSections.
 */
package com.quabelor.reb.services.panel;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.model.Person;
import com.quabelor.reb.client.panel.FormPermission;
import com.quabelor.reb.client.panel.HasOrder;
import com.quabelor.reb.client.panel.MessagePanel;
import com.quabelor.reb.client.panel.PanelSection;
import com.quabelor.reb.client.panel.PanelSectionItem;
import com.quabelor.reb.client.panel.PanelSectionType;
import com.quabelor.reb.client.panel.Presentation;
import com.quabelor.reb.client.properties.Property;
import com.quabelor.reb.helper.GwtFriendlyUuid;
import com.quabelor.reb.helper.NullUtil;
import com.quabelor.reb.services.properties.PropertyDAO;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class MessagePanelDAO extends HibernateDaoSupport {

	/**
	 * Used only by deleteSections to remove the properties of handling option items, so it must be
	 * injected through setPropertyDAO before that method runs.
	 */
	private PropertyDAO propertyDAO;

	/**
	 * Inserted into the two property queries built below and also passed as the named parameter
	 * name by every panel-id query, so the query text and the binding use the same value.
	 */
	private static final String PANEL_ID;
	private static final String HQL_GET_PANEL_NAME_BY_ID;
	private static final String HQL_GET_SECTIONS_BY_PANEL_ID;
	private static final String HQL_GET_PANEL_SECTIONS_BY_PANEL_ID_SECTIONTYPE;
	private static final String HQL_GET_PANEL_SECTIONS_BY_PANEL_ID_SECTIONTYPE_NO_ORDER;
	private static final String HQL_GET_PANEL_BY_NAME_AND_APP_ID;
	private static final String HQL_PANEL_SECTION_ITEMS_IN_PANEL;
	private static final String HQL_IS_PROPERTY_IN_USE_BY_VOICE_SCRIPT;
	private static final String HQL_GET_ALL_PANELS_BY_APP_ID;
	private static final String HQL_UPDATE_PANEL_ORDER;
	private static final String HQL_GET_PERMITTED_PANEL_IDS_FOR_ROLES;
	private static final String HQL_GET_PERMITTED_PANEL_AND_SCENARIO_IDS_FOR_ROLES;
	private static final String HQL_GET_PERMIITED_PANEL_IDS_FOR_PERSON;
	private static final String HQL_GET_PERMIITED_SCENARIO_AND_PANEL_IDS_FOR_PERSON;
	private static final String HQL_GET_PANELS_BY_APP_AND_PANEL_ID;
	private static final String HQL_GET_WEBSERVICE_PANELS_BY_APP_ID;
	private static final String HQL_GET_APPLICATION_NAME_BY_PANEL_ID;
	private static final String HQL_IS_PANEL_AND_APPLICATION_ACTIVE;
	private static final String SQL_CHECK_IF_FAX_ENABLED;
	private static final String SQL_CHECK_IF_MESSAGE_IS_DEPLOYABLE;
	private static final String HQL_PROPERTIES_NOT_IN_USE_IN_PANEL;
	private static final String HQL_PROPERTIES_IN_USE_IN_PANEL;
	/**
	 * Shared fragments and names, looked up by index: 0 names the role id list parameter, 4 and 5
	 * the update parameters, 7 the person parameter, 6 separates joined ids, 1 is the hasSection
	 * query, 2 the permission label format, 3 the second argument of the null assertions, and 8 to
	 * 18 are pieces of the property queries.
	 */
	private static final String[] STRINGS;

	static {
		HQL_GET_SECTIONS_BY_PANEL_ID = decode("");
		HQL_IS_PANEL_AND_APPLICATION_ACTIVE = decode("");
		HQL_GET_PANEL_BY_NAME_AND_APP_ID = decode("");
		HQL_GET_PERMIITED_SCENARIO_AND_PANEL_IDS_FOR_PERSON = decode("");
		HQL_GET_PANELS_BY_APP_AND_PANEL_ID = decode("");
		HQL_GET_PERMITTED_PANEL_IDS_FOR_ROLES = decode("");
		HQL_GET_ALL_PANELS_BY_APP_ID = decode("");
		HQL_UPDATE_PANEL_ORDER = decode("");
		HQL_GET_PERMITTED_PANEL_AND_SCENARIO_IDS_FOR_ROLES = decode("");
		SQL_CHECK_IF_MESSAGE_IS_DEPLOYABLE = decode("");
		HQL_GET_PANEL_SECTIONS_BY_PANEL_ID_SECTIONTYPE_NO_ORDER = decode("");
		SQL_CHECK_IF_FAX_ENABLED = decode("");
		HQL_GET_PANEL_SECTIONS_BY_PANEL_ID_SECTIONTYPE = decode("");
		HQL_GET_WEBSERVICE_PANELS_BY_APP_ID = decode("");
		HQL_IS_PROPERTY_IN_USE_BY_VOICE_SCRIPT = decode("");
		HQL_GET_PANEL_NAME_BY_ID = decode("");
		HQL_PANEL_SECTION_ITEMS_IN_PANEL = decode("");
		HQL_GET_APPLICATION_NAME_BY_PANEL_ID = decode("");
		PANEL_ID = decode("");
		HQL_GET_PERMIITED_PANEL_IDS_FOR_PERSON = decode("");
		STRINGS = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("")
		};
		// These two must come after STRINGS and PANEL_ID are assigned, because the builder reads
		// both; moved earlier they would still be null when read.
		HQL_PROPERTIES_IN_USE_IN_PANEL = buildQueryPropertiesWithRespectToPanel(true);
		HQL_PROPERTIES_NOT_IN_USE_IN_PANEL = buildQueryPropertiesWithRespectToPanel(false);
	}

	// XOR-decodes an obfuscated string literal with a five-character repeating key
	private static String decode(String encoded) {
		// XOR with the same key undoes itself, so each character is transformed in place;
		// positions 0, 5, 10 and so on share one key value, as do 1, 6, 11.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes every identical constant share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Builds the query which is used to return the list of properties for
	 * a panel with respect to the given flag.
	 *
	 * @param inUse Return what <strong>is</strong> <em>(if false: is not)</em></br>
	 * included in the query.
	 * @return The query
	 */
	private static String buildQueryPropertiesWithRespectToPanel(final boolean inUse) {
		// Fragments are always appended in the same order, and the flag only adds STRINGS[14]
		// after the first panel clause (not in use) or STRINGS[13] after STRINGS[15] (in use), so
		// both variants share the rest of the text.
		final StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[18]);
		sb.append(STRINGS[9]);
		sb.append(STRINGS[8]).append(PANEL_ID).append(STRINGS[11]);

		if (!inUse) {
			sb.append(STRINGS[14]);
		}

		sb.append(STRINGS[12]);
		sb.append(STRINGS[10]);
		sb.append(STRINGS[15]);

		if (inUse) {
			sb.append(STRINGS[13]);
		}

		// PANEL_ID appears a second time here, so callers bind the single named parameter that
		// both places refer to.
		sb.append(STRINGS[17]).append(PANEL_ID).append(STRINGS[16]);

		return sb.toString();
	}

	public void setPropertyDAO(PropertyDAO propertyDAO) {
		this.propertyDAO = propertyDAO;
	}


	/**
	 * New panels are saved and existing ones merged; after a merge the returned instance is a
	 * different object, so callers must keep the return value rather than the argument.
	 */
	public MessagePanel saveMessagePanel(Person person, MessagePanel panel) {
		// Both flags are read before saving, because save or merge may change the panel or replace
		// the reference.
		boolean isNew = panel.isNew();
		boolean isImport = panel.isImport();

		if (isNew)
		{
			getHibernateTemplate().save(panel);
			if (MessagePanelRecipientDAO.z != 0)
				panel = (MessagePanel) getHibernateTemplate().merge(panel);
		}
		else
		{
			panel = (MessagePanel) getHibernateTemplate().merge(panel);
		}

		// make sure that the creator gets a permission on the panel
		if (isNew || isImport)
		{
			// Without a person, no permission is written, and the panel is left without a creator
			// grant.
			if (person != null)
			{
				// The permission is keyed by the id the panel has after saving, and its label is
				// STRINGS[2] formatted with the person's full name and target name.
				FormPermission formPermission = new FormPermission(panel.getId(), person.getFullName(), String.format(STRINGS[2], person.getFullName(), person.getTargetName()));
				formPermission.setPersonId(person.getId());
				getHibernateTemplate().saveOrUpdate(formPermission);
			}
		}
		return panel;
	}


	
	public MessagePanel getById(long panelId) {
		return (MessagePanel) getHibernateTemplate().get(MessagePanel.class, panelId);
	}

	public String getPanelNameById(long panelId) {
		// When several rows match, only the first name is used; no match gives an empty string
		// rather than null.
		List<String> results = (List<String>) getHibernateTemplate().find(HQL_GET_PANEL_NAME_BY_ID, panelId);

		if (results == null || results.isEmpty()) {
			return "";
		}

		return results.get(0);
	}

	public void deletePanelById(long panelId) {

		// A missing panel is ignored, so deleting an unknown id does nothing.
		MessagePanel panel = getById(panelId);

		if (panel != null) {

			getHibernateTemplate().delete(panel);
		}
	}

	/**
	 * Deletes the sections of a panel, except recipient sections, and the
	 * properties of its handling option sections.
	 * @param messagePanelId the message panel id
	 */
	public void deleteSections(long messagePanelId) {

		// RECIPIENTS sections survive; every other section is deleted, and a HANDLING_OPTIONS
		// section also has the property of each of its items deleted through propertyDAO.
		for (PanelSection panelSection : retrievePanelSections(messagePanelId)) {

			if (panelSection.getSectionType() != PanelSectionType.RECIPIENTS) {

				getHibernateTemplate().delete(panelSection);
			}
			if (panelSection.getSectionType() == PanelSectionType.HANDLING_OPTIONS) {

				for (PanelSectionItem panelItem : panelSection.getItems()) {

					propertyDAO.delete(panelItem.getProperty());

					if (MessagePanelRecipientDAO.z != 0) {
						break;
					}
				}
			}

			if (MessagePanelRecipientDAO.z != 0) {
				break;
			}
		}

		// Flushing sends the pending deletes to the database before returning, so later queries in
		// the same session no longer find these rows.
		getHibernateTemplate().flush();
	}

	public List<MessagePanel> getAllPanelsByApplication(long applicationId) {
		return getHibernateTemplate().find(HQL_GET_ALL_PANELS_BY_APP_ID,
				applicationId);
	}

	private List<Long> getRoleIds(Person person) {
		// Collects the ids of the person's administrative groups in iteration order; a person with
		// no groups yields an empty list.
		List<Long> roleIds = new ArrayList<Long>();
		for (AdministrativeGroup group : person.getAdministrativeGroups()) {
			roleIds.add(group.getId());

			if (MessagePanelRecipientDAO.z != 0) {
				break;
			}
		}
		return roleIds;
	}

	public List<MessagePanel> getPermittedPanelsByApplication(Person person,
															  long application) {
		// get panels user has permission to view
		Set<Long> panelIDs = new LinkedHashSet<Long>();
		panelIDs.addAll(getHibernateTemplate().find(
				HQL_GET_PERMIITED_PANEL_IDS_FOR_PERSON, person.getId()));
		Query query = getSession().createQuery(
				HQL_GET_PERMITTED_PANEL_IDS_FOR_ROLES);
		query.setParameterList(STRINGS[0],
				getRoleIds(person));
		panelIDs.addAll(query.list());

		// Unlike getWebservicePanelsByApplication, this also adds panels reachable through
		// scenario grants.
		panelIDs.addAll(getActivePanelIdsWithAccessibleScenario(person, application));
		// if no panels the user has permission to view, return empty list.
		if (panelIDs.isEmpty()) {
			// Returning early avoids formatting the panel query with an empty id list.
			return new ArrayList<MessagePanel>();
		} else {
			// The joined ids are spliced into the query text by String.format, while the
			// application id is bound as a query parameter.
			List<MessagePanel> messagePanels = getHibernateTemplate().find(
					String.format(HQL_GET_PANELS_BY_APP_AND_PANEL_ID,
							getPanelIds(panelIDs)), application);
			if (AlarmPointObject.z) {
				MessagePanelRecipientDAO.z++;
			}
			return messagePanels;
		}
	}

	public List<MessagePanel> getWebservicePanelsByApplication(Person person,
			long application) {
		// get panels user has permission to view
		Set<Long> panelIDs = new LinkedHashSet<Long>();
		panelIDs.addAll(getHibernateTemplate().find(
				HQL_GET_PERMIITED_PANEL_IDS_FOR_PERSON, person.getId()));
		Query query = getSession().createQuery(
				HQL_GET_PERMITTED_PANEL_IDS_FOR_ROLES);
		query.setParameterList(STRINGS[0],
				getRoleIds(person));
		panelIDs.addAll(query.list());
		// if no panels the user has permission to view, return empty list.
		if (panelIDs.isEmpty()) {
			return new ArrayList<MessagePanel>();
		} else {
			return getHibernateTemplate().find(
					String.format(HQL_GET_WEBSERVICE_PANELS_BY_APP_ID,
							getPanelIds(panelIDs)), application);
		}
	}

	private String getPanelIds(Set<Long> panelIds) {
		// Joins ids with the STRINGS[6] separator in set order; for example {3, 7, 9} gives "3",
		// separator, "7", separator, "9".
		if (panelIds.isEmpty()) {
			return "";
		} else {
			StringBuilder ret = new StringBuilder();
			boolean first = true;
			for (long id : panelIds) {
				if (first) {
					ret.append(id);
					first = false;
					if (MessagePanelRecipientDAO.z != 0) {
						ret.append(STRINGS[6]).append(id);
					}
				} else {
					ret.append(STRINGS[6]).append(id);
				}

				if (MessagePanelRecipientDAO.z != 0) {
					break;
				}
			}
			return ret.toString();
		}
	}

	public void saveOrUpdatePanelSection(PanelSection section, short newOrder) {

		NullUtil.assertNotNull(section, STRINGS[3]);
		// The sibling list is loaded fresh and the section removed from it, which relies on equals
		// so a detached copy still matches the stored row.
		List<PanelSection> panelSectionList = retrievePanelSections(section
				.getMessagePanelId());
		panelSectionList.remove(section);
		// Clamping keeps List.add from throwing on a position past the end; with four sections and
		// newOrder 9, three remain after removal, so the section goes to index 3, the last slot. A
		// negative newOrder still makes add throw IndexOutOfBoundsException.
		if (newOrder > panelSectionList.size()) {
			newOrder = (short) panelSectionList.size();
		}

		panelSectionList.add(newOrder, section);
		// Renumbering after the insert gives every sibling a gapless order 0, 1, 2 and so on
		// before anything is written.
		renumberList(panelSectionList);

		savePanelSections(section.getMessagePanelId(), panelSectionList);
	}

	/**
	 * Saves the entire lists of sections.
	 *
	 * @param messagePanelId
	 *            panel id
	 * @param sections
	 *            panel section list
	 */
	public void savePanelSections(long messagePanelId,
								   List<PanelSection> sections) {

		// Stored sections are loaded once; each incoming section found among them by equals is
		// merged, and any other is saved as new.
		List<PanelSection> origSections = retrievePanelSections(messagePanelId);

		for (PanelSection section : sections) {

			if (origSections.contains(section)) {

				getHibernateTemplate().merge(section);
				if (MessagePanelRecipientDAO.z != 0) {
					getHibernateTemplate().save(section);
				}
			}
			else {

				getHibernateTemplate().save(section);
			}

			if (MessagePanelRecipientDAO.z != 0) {
				break;
			}
		}
	}

	/**
	 * Saves a panel section, or merges it if it already exists.
	 *
	 * @param sectionTemplate - The section to save
	 * @return the saved or merged section
	 */
	public PanelSection savePanelSection(PanelSection sectionTemplate) {
		NullUtil.assertNotNull(sectionTemplate, STRINGS[3]);

		// A section whose uuid is not yet stored is saved and returned as the same instance; an
		// existing one is merged and the merged copy returned.
		if (getPanelSectionById(sectionTemplate.getUuid()) == null) {
			getHibernateTemplate().save(sectionTemplate);

			if (MessagePanelRecipientDAO.z == 0) {
				return sectionTemplate;
			}
		}
		sectionTemplate = (PanelSection) getHibernateTemplate().merge(sectionTemplate);
		return sectionTemplate;
	}

	/**
	 * Retrieves Panel Sections.
	 *
	 * @param messagePanelId The <code>long</code> messagePanelId.
	 * @return The list of sections.
	 */
	public List<PanelSection> retrievePanelSections(long messagePanelId) {
		return (List<PanelSection>) getHibernateTemplate().find(HQL_GET_SECTIONS_BY_PANEL_ID, messagePanelId);
	}

	public List<PanelSection> retrievePanelCustomSections(long messagePanelId) {
		return (List<PanelSection>) getHibernateTemplate().find(HQL_GET_PANEL_SECTIONS_BY_PANEL_ID_SECTIONTYPE
				, new Object[]{messagePanelId, PanelSectionType.CUSTOM_SECTION.getDBTypeId()});
	}

	public boolean hasSection(long messagePanelId, PanelSectionType sectionType) {
		final List<Long> result = (List<Long>) getHibernateTemplate()
				.find(STRINGS[1], new Object[] { messagePanelId, sectionType.getDBTypeId() });
		return result.size() > 0 && result.get(0) >= 1;
	}
	public boolean doesMessagePanelHaveSectionType(final long messagePanelId, final short messageSectionType) {
		// Takes the raw database type id and returns true when at least one matching section row
		// exists.
		List<PanelSection> panelSections = (List<PanelSection>)getHibernateTemplate().find(HQL_GET_PANEL_SECTIONS_BY_PANEL_ID_SECTIONTYPE,new Object[] { messagePanelId, messageSectionType});
		if(panelSections.size()==0)
			return false;
		else
			return true;
	}

	public PanelSection getPanelSectionById(GwtFriendlyUuid sectionId) {
		return (PanelSection) getHibernateTemplate().get(PanelSection.class,
				sectionId);
	}

	public List<Property> retrieveAvailablePropertiesForAdd(long panelId) {

		// Uses the variant built with inUse false, so it lists the properties the panel does not
		// use yet.
		return (List<Property>) getHibernateTemplate().findByNamedParam(HQL_PROPERTIES_NOT_IN_USE_IN_PANEL,
			PANEL_ID, panelId);
	}


	public List<Property> retrievePropertiesForTextMessageDesigner(long panelId) {

		List<Property> panelUsedProperties = (List<Property>) getHibernateTemplate().findByNamedParam(HQL_PROPERTIES_IN_USE_IN_PANEL,
				PANEL_ID, panelId);
		// Copying gives the caller its own modifiable list, separate from the one the query
		// returned.
		panelUsedProperties = new ArrayList<Property>(panelUsedProperties);
		return panelUsedProperties;
	}

	public List<PanelSectionItem> retrievePanelSectionItemsForTextMessageDesigner(long panelId) {

		List<PanelSectionItem> panelUsedSectionItems = (List<PanelSectionItem>) getHibernateTemplate().findByNamedParam(HQL_PANEL_SECTION_ITEMS_IN_PANEL,
				PANEL_ID, panelId);
		// Copied for the same reason as the property list above.
		panelUsedSectionItems = new ArrayList<PanelSectionItem>(panelUsedSectionItems);
		return panelUsedSectionItems;
	}
	public MessagePanel retrieveMessagePanelByName(String panelName, Long appId) {

		MessagePanel messagePanel = null;

		Object[] params = new Object[] {panelName, appId};
		List<MessagePanel> panels = (List<MessagePanel>) getHibernateTemplate().find(
			HQL_GET_PANEL_BY_NAME_AND_APP_ID, params);

		// When several panels match, the first is returned; no match gives null.
		if ((panels != null) && !panels.isEmpty()) {
			messagePanel = (MessagePanel) panels.get(0);
		}

		return messagePanel;
	}

	public boolean isMessagePanelNameUnique(MessagePanel mp) {

		boolean unique = true;
		MessagePanel messagePanel2 = retrieveMessagePanelByName(
				((MessagePanel) mp).getName(),
				((MessagePanel) mp).getApplicationId());

		// A name is unique when nothing else in the same application uses it; finding the panel
		// itself, for example id 5 matching id 5, still counts as unique, while a match with id 8
		// does not.
		if ((messagePanel2 != null) && (messagePanel2.getId() != mp.getId())) {
			unique = false;
		}
		return unique;
	}

	public Presentation getPresentationById(long panelId) {
		return (Presentation) getHibernateTemplate().get(Presentation.class,
				panelId);
	}

	private static void renumberList(List<? extends HasOrder> forms) {
		// Orders are assigned 0, 1, 2 in list order with a short counter, so the list position
		// becomes the stored order.
		short i = 0;
		for (HasOrder itemOrder : forms) {
			itemOrder.setOrderForDAO(i++);

			if (MessagePanelRecipientDAO.z != 0) {
				break;
			}
		}
	}

	public boolean isPropertyInUseByVoiceScriptSteps(long panelId, long propertyId) {
		Object[] params = new Object[] { panelId, propertyId };
		// Any returned row counts as in use.
		return !getHibernateTemplate().find(HQL_IS_PROPERTY_IN_USE_BY_VOICE_SCRIPT, params).isEmpty();
	}

	/**
	 * Updates the Message Panel Order.
	 *
	 * @param panelIds
	 *            A List<Long> of message Panel ids.
	 */
	public void updateMessagePanelOrder(List<Long> panelIds) {
		// Each id gets its position as its order, one update statement per id; for [12, 4, 30],
		// panel 12 gets 0, panel 4 gets 1 and panel 30 gets 2.
		long i = 0;
		Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
		for (Long panelId : panelIds) {
			Query query = session.createQuery(HQL_UPDATE_PANEL_ORDER);
			query.setLong(STRINGS[4], panelId);
			query.setLong(STRINGS[5], i++);
			query.executeUpdate();

			if (MessagePanelRecipientDAO.z != 0) {
				break;
			}
		}
	}

	public void saveOrUpdate(MessagePanel panel) {
		getHibernateTemplate().saveOrUpdate(panel);
	}

	public boolean isPanelAndApplicationActive(long panelId) {
		List<Boolean> result = getHibernateTemplate().findByNamedParam(HQL_IS_PANEL_AND_APPLICATION_ACTIVE, PANEL_ID, panelId);
		// Only a single row is trusted; zero rows or more than one give false.
		if (result.size() == 1) {
			return result.get(0);
		} else {
			return false;
		}
	}

	public String retrieveApplicationName(long panelId) {

		Query query = getSession().createQuery(HQL_GET_APPLICATION_NAME_BY_PANEL_ID);
		query.setLong(PANEL_ID, panelId);

		// uniqueResult returns null when no row matches and throws if more than one does.
		return (String) query.uniqueResult();
	}

	public boolean isFaxEnabled(long panelId) {

		boolean isFaxEnabled = false;

		// Native SQL rather than HQL; the panel counts as fax enabled when the query returns any
		// row.
		Query query = getSession().createSQLQuery(SQL_CHECK_IF_FAX_ENABLED);
		query.setParameter(PANEL_ID, panelId);

		if (!query.list().isEmpty()) {

			isFaxEnabled = true;
		}

		return isFaxEnabled;
	}

	public boolean isMessagePanelDeployable(long panelId) {

		Query query = getSession().createSQLQuery(SQL_CHECK_IF_MESSAGE_IS_DEPLOYABLE);
		query.setParameter(PANEL_ID, panelId);

		// Deployable when the native query returns at least one row.
		return !query.list().isEmpty();
	}

	private Set<Long> getActivePanelIdsWithAccessibleScenario(final Person person,
			final long application)
	{
		// Unions the panel ids granted through scenarios to the person and to any of the person's
		// roles, in first-seen order without duplicates.
		final Set<Long> panelIds = new LinkedHashSet<Long>();

		Query query = getSession().createQuery(
				HQL_GET_PERMIITED_SCENARIO_AND_PANEL_IDS_FOR_PERSON);
		query.setLong(STRINGS[7], person.getId());
		panelIds.addAll(query.list());

		query = getSession().createQuery(HQL_GET_PERMITTED_PANEL_AND_SCENARIO_IDS_FOR_ROLES);
		query.setParameterList(STRINGS[0], getRoleIds(person));
		panelIds.addAll(query.list());

		return panelIds;
	}
}
