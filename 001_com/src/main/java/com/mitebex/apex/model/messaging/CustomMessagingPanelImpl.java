/*
 * Models a named, ranked panel tied to a URI, an organisation, an event domain and a set of
 * administrative groups. The name, description and URI setters check the input length before
 * storing it. The URI setter also strips a pattern and parses the rest, turning a parse failure
 * into AlarmPointInvalidDataException. Roles are created lazily as a HashSet and edited through a
 * shared iterator or add and remove calls. Panels sort by name.
 */
package com.mitebex.apex.model.messaging;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.foundation.utility.StringUtility;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CustomMessagingPanelImpl extends AlarmPointModelObject implements CustomMessagingPanel {
	private static final long serialVersionUID = 3411273940456950730L;

	/**
	 * Picked by index: 0, 1 and 5 are the first arguments to checkLength, 2 is the regex stripped
	 * from a URI path, and 3 and 4 are the log prefix and the exception text for a bad URI.
	 */
	private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

	private static final Logger logger = Logger.getLogger(CustomMessagingPanelImpl.class);

	private String name;
	private String description;
	/**
	 * Named like its type; new URI(...) in setURIPath still resolves to java.net.URI because Java
	 * looks up type and variable names separately.
	 */
	private URI URI;
	private Organization organization;
	private EventDomain eventDomain;
	private Collection<AdministrativeGroup> roles;
	private int rankingNumber;
	private boolean active;

	/**
	 * XOR-decodes a stored string with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 12;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean isNew() {
		// An id of 0 counts as not yet stored.
		return getId() == 0;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		checkLength(strings[1], name, null, 100);
		this.name = name;
	} // setName

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		checkLength(strings[0], description, null, 255);
		this.description = description;
	}

	@Override
	public EventDomain getEventDomain() {
		return eventDomain;
	}

	@Override
	public void setEventDomain(EventDomain eventDomain) {
		this.eventDomain = eventDomain;
	}

	@Override
	public Collection<AdministrativeGroup> getRoles() {
		// Lazily created through setRoles, so every role method below works on a non-null set.
		if (roles == null) {
			setRoles(new HashSet<AdministrativeGroup>());
		}
		return roles;
	}

	@Override
	public Collection<AdministrativeGroup> removeRoles(Collection<String> existing) {
		for (Iterator<AdministrativeGroup> it = getRoles().iterator(); it.hasNext();) {
			// Ids are compared as decimal strings, so id 42 is removed when existing holds "42";
			// Iterator.remove avoids a ConcurrentModificationException.
			if (existing.contains(Long.toString((it.next()).getId()))) {
				it.remove();
			}
		}
		// Returns the live collection, not a copy.
		return getRoles();
	}

	@Override
	public void selectRoles(Collection<AdministrativeGroup> availableRoles, Collection<String> selectedRoleIds) {
		// Only adds roles; roles that are already present stay even when their ids are not
		// selected.
		for (AdministrativeGroup eg : availableRoles) {
			if (selectedRoleIds.contains(Long.toString(eg.getId()))) {
				getRoles().add(eg);
			}
		}
	}

	@Override
	public void setRoles(Collection<AdministrativeGroup> roles) {
		this.roles = roles;
	}

	@Override
	public void addRole(AdministrativeGroup role) {
		if (role != null) {
			getRoles().add(role);
		}
	}

	@Override
	public void removeRole(AdministrativeGroup role) {
		if (role != null) {
			getRoles().remove(role);
		}
	}

	@Override
	public void removeRole(long roleId) {
		// Keeps iterating after a match, so every group with that id is removed.
		for (Iterator<AdministrativeGroup> it = getRoles().iterator(); it.hasNext();) {
			AdministrativeGroup aGroup = it.next();
			if (aGroup.getId() == roleId) {
				it.remove();
			}
		}
	}

	@Override
	public URI getURI() {
		return URI;
	}

	@Override
	public String getURIPath() {
		// No URI gives "", which getFormattedURIPath treats as empty and turns into null.
		return getURI() == null ? "" : getURI().toString();
	}

	@Override
	public String getFormattedURIPath() {
		String url = getURIPath();
		if (StringUtility.isEmptyString(url))
			return null;
		url = url.trim();
		while (url.startsWith("")) {
			url = url.substring(1, url.length() - 1);
		}
		return url;
	}

	@Override
	public void setURI(URI URI) {
		this.URI = URI;
	}

	public void setURIPath(String sketchURI) {
		// The length limit of 100 applies to the raw input, before the pattern is stripped.
		checkLength(strings[5], sketchURI, null, 100);
		// replaceAll treats strings[2] as a regular expression and removes every match.
		final String URIPath = sketchURI.replaceAll(strings[2], "");
		try {
			setURI(new URI(URIPath));
		}
		catch (URISyntaxException e) {
			// The cleaned path is logged; the URI field keeps its old value because setURI is not
			// reached.
			logger.error(strings[3] + URIPath, e);
			// Since the method declares no throws clause, this exception is unchecked and reaches
			// the caller.
			throw new AlarmPointInvalidDataException(strings[4]);
		}
	}

	@Override
	public Organization getOrganization() {
		return organization;
	}

	@Override
	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public List<Object> registerMyEquates() {
		// A new list with the name first, then the URI, is built on each call.
		List<Object> list = new ArrayList<Object>();
		list.add(getName());
		list.add(getURI());
		return list;
	}

	@Override
	public int getRankingNumber() {
		return rankingNumber;
	}

	@Override
	public void setRankingNumber(int rankingNumber) {
		this.rankingNumber = rankingNumber;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public int compareTo(Object o) {
		// Orders panels by name; passing an object of any other type throws ClassCastException at
		// the cast.
		return getName().compareTo(((CustomMessagingPanelImpl)o).getName());
	}

}
