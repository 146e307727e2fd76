/*
 * Reads and writes PersonProfile entities through Hibernate: lookups by organization, by name, by
 * uuid, by active state and by property, plus saving and deleting. Query texts and parameter names
 * sit in static constants that decode produces when the class loads. The HQL methods bind
 * parameters by names taken from STRINGS. save either inserts a new profile, or merges an existing
 * one after explicitly deleting the sections, section items and properties that the incoming
 * profile no longer has. Those property deletions go through propertyDAO, so it must be injected
 * before save is used on existing profiles.
 */
package com.quabelor.reb.services.personprofile;

import com.quabelor.reb.client.personprofile.PersonProfile;
import com.quabelor.reb.client.personprofile.PersonProfileSection;
import com.quabelor.reb.client.personprofile.PersonProfileSectionItem;
import com.quabelor.reb.client.properties.Property;
import com.quabelor.reb.helper.GwtFriendlyUuid;
import com.quabelor.reb.helper.NullUtil;
import com.quabelor.reb.services.hibernate.GwtFriendlyUuidServerSideHelper;
import com.quabelor.reb.services.properties.PropertyDAO;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class PersonProfileDAO extends HibernateDaoSupport {

	private static final String HQL_ACTIVE_PERSON_PROFILE_BY_ORG_ID = decode( "" );
    private static final String HQL_PERSON_PROFILE_BY_ORG_ID = decode( "" );
    private static final String HQL_GET_PERSON_PROFILE_BY_ORG_ID_AND_NAME = decode( "" );
    private static final String HQL_IS_PROFILE_ACTIVE = decode( "" );
	
	private static final String IS_PERSON_PROFILE_WITH_PROPERTY = decode( "" );
	
    private static final String DELETE_PROPERTY_VALUE_BY_PROPERTY_ID = decode( "" );
	
    /**
     * Holds names used to bind query parameters by name. Index 0 is the message that save and
     * isPersonProfileNameUnique pass to assertNotNull.
     */
    private static final String[] STRINGS;
    
    static {
        STRINGS = new String[] { decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ) };
    }

    // query strings and parameter names are stored XOR-encoded
    private static String decode( String encoded ) {
        // Each character is XORed with one of five constants chosen by its index mod 5. Index 7
        // uses case 2, and indexes 4, 9 and so on use the default key. XOR undoes itself, so the
        // same routine also encodes. The result is interned, so equal texts share one String
        // instance.
        char ac[] = encoded.toCharArray();
        for (int i = 0; i < ac.length; i++) {
            int j = ac[i];
            switch (i % 5) {
                default:
                    j ^= 0x11;
                    break;

                case 0:
                    j ^= 0x76;
                    break;

                case 1:
                    j ^= 0x3f;
                    break;

                case 2:
                    j ^= 0x25;
                    break;

                case 3:
                    j ^= 0x62;
                    break;
            }
            ac[i] = (char)j;
        }
        return new String(ac).intern();
    }

    /**
     * @return the propertyDAO
     */
    public PropertyDAO getPropertyDAO() {
        return this.propertyDAO;
    }

    /**
     * @param propertyDAO The propertyDAO to set.
     */
    public void setPropertyDAO( PropertyDAO propertyDAO ) {
        this.propertyDAO = propertyDAO;

    }

    /**
     * Used only by removeDeletedProperties, when save updates an existing profile.
     */
    private PropertyDAO propertyDAO;

    public void deletePropertyValues( List<GwtFriendlyUuid> uuids ) {
        // Runs as a bulk statement through executeUpdate, and the affected-row count is discarded.
        Query query = getSession().createQuery( PersonProfileDAO.DELETE_PROPERTY_VALUE_BY_PROPERTY_ID );
        query.setParameterList( STRINGS[2], uuids );
        query.executeUpdate();
    }

    @SuppressWarnings("unchecked")
    public List<PersonProfile> retrievePersonProfilesByOrgId( long orgId ) {
        Query query = getSession().createQuery( PersonProfileDAO.HQL_PERSON_PROFILE_BY_ORG_ID );
        query.setLong( STRINGS[3], orgId );
        return query.list();
    }

    @SuppressWarnings("unchecked")
    public List<PersonProfile> retrieveActivePersonProfilesByOrgId( long orgId ) {
        Query query = getSession().createQuery( PersonProfileDAO.HQL_ACTIVE_PERSON_PROFILE_BY_ORG_ID );
        query.setLong( STRINGS[3], orgId );
        return query.list();
    }

    @SuppressWarnings("unchecked")
	public PersonProfile retrievePersonProfilesByOrgIdAndName( long orgId, String personProfileName ) {
        Query query = getSession().createQuery( PersonProfileDAO.HQL_GET_PERSON_PROFILE_BY_ORG_ID_AND_NAME );
        query.setString( STRINGS[4], personProfileName );
        query.setLong( STRINGS[3], orgId );
        // uniqueResult returns null when nothing matches and throws when more than one row
        // matches.
        return (PersonProfile) query.uniqueResult();
    }

    /**
     * A name counts as unique when no profile in the same organization has it, or when the one
     * found equals the given profile. So re-saving a profile under its own name passes.
     */
    public boolean isPersonProfileNameUnique( PersonProfile personProfile ) {
        NullUtil.assertNotNull( personProfile, STRINGS[0] );
        boolean result = true;
        PersonProfile resultProfile =
            retrievePersonProfilesByOrgIdAndName( personProfile.getOrgId(), personProfile.getName() );
        if( resultProfile != null ) {
            if( !resultProfile.equals( personProfile ) ) {
                result = false;
            }
        }
        return result;
    }

    public PersonProfile save( PersonProfile personProfile ) {
        NullUtil.assertNotNull( personProfile, STRINGS[0] );
        // Whether to insert or update is decided only by whether a profile with this uuid can be
        // loaded.
        PersonProfile existingProfile = getPersonProfileByUuid( personProfile.getUuid() );
        if( existingProfile == null ) {
            getHibernateTemplate().save( personProfile );
        } else {
            // The property set is read from the loaded profile before the merge, so it can be
            // compared with the merged profile's properties afterwards.
            Set<Property> persistedProperties = existingProfile.getProperties();
            // removed sections and section items are deleted explicitly before merging
            removeDeletedItems( existingProfile, personProfile );
            // merge returns the managed instance, and that instance, not the argument, is returned
            // to the caller.
            PersonProfile mergedpersonProfile = (PersonProfile) getHibernateTemplate().merge( personProfile );
            personProfile = mergedpersonProfile;

            removeDeletedProperties( persistedProperties, personProfile );
        }
        return personProfile;
    }

    private void removeDeletedProperties( Set<Property> persistedProperties, PersonProfile currentProfile ) {
        // The set is copied so that removeAll leaves the loaded set untouched. Example: properties
        // {A, B, C} before and {A, C} after leave {B}, which is deleted. The comparison relies on
        // Property's equals and hashCode.
        Set<Property> deletedProperties = new HashSet<Property>( persistedProperties );
        deletedProperties.removeAll( currentProfile.getProperties() );
        for( Property property : deletedProperties ) {
            propertyDAO.delete( property );
        }
    }

    private void removeDeletedItems( PersonProfile persisted, PersonProfile currentProfile ) {
        List<PersonProfileSection> sections = persisted.getSections();
        // Removed sections are collected and taken out of the persisted list after the loop.
        // Removing them inside the loop would change the list being iterated.
        List<PersonProfileSection> deletedSections = new ArrayList<PersonProfileSection>();
        if( !sections.isEmpty() ) {
            for( PersonProfileSection section : sections ) {
                if( !currentProfile.getSections().contains( section ) ) {
                    getHibernateTemplate().delete( section );
                    deletedSections.add( section );
                } else {
                    /**
                     * for existing section, we need to check if items are deleted
                     */
                    removeDeletedSectionItems( currentProfile, section );
                }
            }
            if( !deletedSections.isEmpty() ) {
                persisted.removeAllSections( deletedSections );
            }
        }
        // Flushes whether or not anything was deleted, so the deletes reach the database before
        // save merges the incoming profile.
        getHibernateTemplate().flush();
    }

    private void removeDeletedSectionItems( PersonProfile personProfile, PersonProfileSection section ) {
        List<PersonProfileSectionItem> sectionItems = new ArrayList<PersonProfileSectionItem>();
        // For each item of a persisted section, the matching section in the incoming profile is
        // found by equals. Any item that section lacks is deleted. Example: persisted items {x, y}
        // and incoming {x} delete y. The deleted items are then removed from the persisted
        // section.
        for( PersonProfileSectionItem item : section.getItems() ) {
            for( PersonProfileSection existingSection : personProfile.getSections() ) {
                if( existingSection.equals( section ) ) {
                    if( !existingSection.getItems().contains( item ) ) {
                        getHibernateTemplate().delete( item );
                        sectionItems.add( item );
                    }
                }
            }
        }
        if( !sectionItems.isEmpty() ) {
            section.removeAllSectionItems( sectionItems );
        }
    }

    public PersonProfile getPersonProfileByUuid( GwtFriendlyUuid uuid ) {
        // Hibernate get returns null when no row has this uuid, which save and
        // deletePersonProfileByUuid use as "not found".
        PersonProfile profile = (PersonProfile) getHibernateTemplate().get( PersonProfile.class, uuid );
        return profile;
    }

    public void deletePersonProfileByUuid( GwtFriendlyUuid uuid ) {
        // An unknown uuid is silently ignored.
        PersonProfile personProfileByUuid = getPersonProfileByUuid( uuid );
        if( personProfileByUuid != null ) {
            getHibernateTemplate().delete( personProfileByUuid );
        }
    }

    @SuppressWarnings("unchecked")
    public boolean isPersonProfileActive( GwtFriendlyUuid uuid ) {
        Query query = getSession().createQuery( PersonProfileDAO.HQL_IS_PROFILE_ACTIVE );
        // The uuid is bound as a BigInteger. Any returned row means active.
        BigInteger convertToBigInteger = GwtFriendlyUuidServerSideHelper.convertToBigInteger( uuid );
        query.setBigInteger( STRINGS[1], convertToBigInteger );
        List<PersonProfile> resultList = (List<PersonProfile>) query.list();
        if( !resultList.isEmpty() ) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
	public boolean isPersonProfileWithProperty( Property property ) {
        // The constant is used as the name of a mapped query, not as query text. Its single
        // positional parameter takes the property id, and any returned row gives true.
        Query namedQuery = getSession().getNamedQuery( PersonProfileDAO.IS_PERSON_PROFILE_WITH_PROPERTY );
        namedQuery.setParameter( 0, property.getId() );
        List list = namedQuery.list();
        if( !list.isEmpty() ) {
            return true;
        } else {
            return false;
        }
    }

}
