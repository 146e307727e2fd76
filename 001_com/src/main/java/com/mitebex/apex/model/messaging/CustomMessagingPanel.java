package com.mitebex.apex.model.messaging;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.location.Organization;

import java.net.URI;
import java.util.Collection;

/**
 * A custom messaging panel: a page at a URI, offered to the roles that may use it, that sends
 * events into an event domain.
 */
public interface CustomMessagingPanel extends Comparable {

    /** Returns the database id. */
    long getId();

    /** Returns true while the panel is not saved. */
    boolean isNew();

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the description. */
    String getDescription();

    /** Sets the description. */
    void setDescription(String description);

    /** Returns the event domain the panel sends into. */
    EventDomain getEventDomain();

    /** Sets the event domain the panel sends into. */
    void setEventDomain(EventDomain eventDomain);

    /** Returns the roles that may use the panel. */
    Collection<AdministrativeGroup> getRoles();

    /** Sets the roles that may use the panel. */
    void setRoles(Collection<AdministrativeGroup> roles);

    /** Removes the roles whose ids are given and returns the roles left. */
    Collection<AdministrativeGroup> removeRoles(Collection<String> existing);

    /** Adds the available roles whose ids are selected. */
    void selectRoles(Collection<AdministrativeGroup> availableRoles, Collection<String> selectedRoleIds);

    /** Adds a role. */
    void addRole(AdministrativeGroup role);

    /** Removes a role. */
    void removeRole(AdministrativeGroup role);

    /** Removes the role with the given id. */
    void removeRole(long roleId);

    /** Returns the URI of the panel page. */
    URI getURI();

    /** Sets the URI of the panel page. */
    void setURI(URI uri);

    /** Returns the URI as text ("" if none). */
    String getURIPath();

    /** Returns the URI text trimmed for display, or null if there is none. */
    String getFormattedURIPath();

    /** Returns the organization. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);

    /** Returns the position of the panel in lists. */
    int getRankingNumber();

    /** Sets the position of the panel in lists. */
    void setRankingNumber(int rankingNumber);

    /** Returns true if the panel is active. */
    boolean isActive();

    /** Sets whether the panel is active. */
    void setActive(boolean active);
}
