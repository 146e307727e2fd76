/*
 * Provides Hibernate-backed lookups, uniqueness checks and saves for Property entities, plus
 * storage of hierarchy properties as flat HierarchyPossibleValue rows. On read, getById and
 * retrieveFullPropertiesByApplicationId fill a HierarchyProperty's category list and value tree
 * from those rows. On write, plain properties go through persist, while hierarchy properties must
 * go through persistHierarchyProperty. That method deletes the property's existing rows, then
 * writes a category chain followed by the tree, drawing every row id from one HiLoGenerator. Every
 * query string is assembled once, during class initialization, from decoded fragments around an
 * entity class name.
 */
package com.quabelor.reb.services.properties;

import com.quabelor.reb.client.panel.MessagePanel;
import com.quabelor.reb.client.panel.PanelSectionItem;
import com.quabelor.reb.client.personprofile.PersonProfile;
import com.quabelor.reb.client.personprofile.PersonProfileSectionItem;
import com.quabelor.reb.client.properties.HierarchyListItemDTO;
import com.quabelor.reb.client.properties.HierarchyProperty;
import com.quabelor.reb.client.properties.HierarchyTreeNode;
import com.quabelor.reb.client.properties.Property;
import com.quabelor.reb.helper.GwtFriendlyUuid;
import com.quabelor.reb.helper.HiLoGenerator;
import com.quabelor.reb.services.scenario.RebScenarioDAO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class PropertyDAO extends HibernateDaoSupport
{
    // Encoded strings: [0] is the query parameter name, [1] the message for hierarchy properties in persist.
    private static final String strings[] =
    {
            decode( prepare( "" ) ), decode( prepare( "" ) ) };

    /**
     * Each query is a decoded prefix, the fully qualified entity class name and a decoded suffix,
     * all joined at class load; the find calls below pass positional arguments that must match the
     * placeholders in this text.
     */
    private static final String HSQL_GET_PROPERTIES_BY_APPLICATION_ID = decode( prepare( "" ) )
            + Property.class.getName()
            + decode( prepare( "" ) );

    private static final String HSQL_GET_PROPERTIES_BY_PROFILE_ID = decode( prepare( "" ) )
            + Property.class.getName()
            + decode( prepare( "" ) );

    private static final String HSQL_GET_NON_SYSTEM_PROPERTIES_BY_APPLICATION_ID = decode( prepare( "" ) )
            + Property.class.getName()
            + decode( prepare( "" ) );

    private static final String HQL_IS_PROPERTY_NAME_UNIQUE_FOR_APPLICATION = decode( prepare( "" ) )
            + Property.class.getName()
            + decode( prepare( "" ) );

    private static final String HQL_IS_PROPERTY_NAME_UNIQUE_FOR_PROFILE = decode( prepare( "" ) )
            + Property.class.getName()
            + decode( prepare( "" ) );

    private static final String HQL_GET_HIERARCHY_PROPERTY_BY_PROPERTY_ID = decode( prepare( "" ) )
            + HierarchyPossibleValue.class.getName()
            + decode( prepare( "" ) );
    
    private static final String HQL_GET_HIERARCHY_CATEGORIES_PROPERTY_ID = decode( prepare( "" ) )
            + HierarchyPossibleValue.class.getName()
            + decode( prepare( "" ) );

    private static final String HQL_GET_HIERARCHY_PROPERTY_BY_PARENT_ID = decode( prepare( "" ) )
            + HierarchyPossibleValue.class.getName()
            + decode( prepare( "" ) );

    private static final String HQL_GET_HIERARCHY_PROPERTY_BY_PARENT_ID_IS_NULL = decode( prepare( "" ) )
            + HierarchyPossibleValue.class.getName()
            + decode( prepare( "" ) );

    private static final String HQL_DELETE_HIERARCHY_FOR_PROPERTY = decode( prepare( "" ) )
            + HierarchyPossibleValue.class.getName()
            + decode( prepare( "" ) );
    
    /**
     * These three queries embed getSimpleName rather than getName, so the entity appears by its
     * unqualified name.
     */
    private static final String HQL_IS_PROPERTY_IN_USE = decode( prepare( "" ) )
            + PanelSectionItem.class.getSimpleName()
            + decode( prepare( "" ) );

    private static final String HQL_GET_PANELS_BY_PROPERTY = decode( prepare( "" ) )
            + PanelSectionItem.class.getSimpleName()
            + decode( prepare( "" ) );

    private static final String HQL_GET_PERSON_PROFILES_BY_PROPERTY = decode( prepare( "" ) )
            + PersonProfileSectionItem.class.getSimpleName()
            + decode( prepare( "" ) );
    private RebScenarioDAO rebScenarioDAO;

    public void setRebScenarioDAO( RebScenarioDAO rebScenarioDAO )
    {
        this.rebScenarioDAO = rebScenarioDAO;
    }

    public RebScenarioDAO getRebScenarioDAO()
    {
        return this.rebScenarioDAO;
    }

    /**
     * HibernateTemplate.get returns null for an unknown id; a null never passes the instanceof
     * test and is returned as is. A hierarchy property costs two extra queries, one for its
     * categories and one for its tree.
     */
    public Property getById( long propertyId )
    {
        Property property = ( Property ) this.getHibernateTemplate().get(
                Property.class,
                propertyId );

        if ( property instanceof HierarchyProperty )
        {
            ( ( HierarchyProperty ) property )
                    .setCategories( this.retrieveHierarchyCategories( propertyId ) );
            ( ( HierarchyProperty ) property )
                    .setRootNode( this.retrieveHierarchyTree( propertyId ) );
        }

        return property;
    }

    public Property getByIdNoCache( final long propertyId )
    {
        // Runs in a fresh session, so the current session's first-level cache is not consulted;
        // unlike getById, hierarchy categories and tree are not filled in.
        return ( Property ) this.getHibernateTemplate().executeWithNewSession( new HibernateCallback<Property>()
                {
                    public Property doInHibernate( Session session ) throws HibernateException, SQLException
                    {
                        return ( Property ) session.get( Property.class, propertyId );
                    }
                } );
    }

    public void delete( Property property )
    {
        this.getHibernateTemplate().delete( property );
    }

    public void deleteById( long propertyId )
    {
        // Loading through getById also runs the hierarchy queries when the property is a
        // HierarchyProperty; an id with no row is silently ignored.
        Property property = getById( propertyId );

        if ( property != null )
        {
            this.getHibernateTemplate().delete( property );
        }
    }

    @SuppressWarnings( "unchecked" )
    public List<MessagePanel> getPanelsByProperty( long propertyId )
    {
        // Uses the session bound through HibernateDaoSupport and binds the property id to the
        // named parameter rather than a positional one.
        Query q = getSession().createQuery( HQL_GET_PANELS_BY_PROPERTY );
        q.setLong( strings[0], propertyId );
        return q.list();
    }

    @SuppressWarnings( "unchecked" )
    public List<PersonProfile> getPersonProfilesByProperty( long propertyId )
    {
        Query q = getSession().createQuery( HQL_GET_PERSON_PROFILES_BY_PROPERTY );
        q.setLong( strings[0], propertyId );
        return q.list();
    }

    @SuppressWarnings( "unchecked" )
    public boolean isPropertyInUse( long propertyId )
    {
        // A single matching PanelSectionItem row is enough for the property to count as in use.
        List<PanelSectionItem> entities = this.getHibernateTemplate().find(
                HQL_IS_PROPERTY_IN_USE,
                propertyId );

        return !entities.isEmpty();
    }

    @SuppressWarnings( "unchecked" )
    public List<Property> retrievePropertiesByApplicationId( long applicationId )
    {
        // Defaults to the non-system query, so system properties are left out unless the
        // two-argument overload is called with false.
        return this.retrievePropertiesByApplicationId( applicationId, true );
    }

    @SuppressWarnings( "unchecked" )
    public List<Property> retrievePropertiesByApplicationId( long applicationId, boolean nonSystemOnly )
    {
        String query;

        if ( nonSystemOnly )
        {
            query = HSQL_GET_NON_SYSTEM_PROPERTIES_BY_APPLICATION_ID;
        }
        else
        {
            query = HSQL_GET_PROPERTIES_BY_APPLICATION_ID;
        }

        return this.getHibernateTemplate().find( query, applicationId );
    }

    /**
     * Retrieves the non-system properties of an application, with categories and trees of hierarchy properties
     * filled in.
     * @param applicationId the application id.
     * @return the properties of the application.
     */
    public List<Property> retrieveFullPropertiesByApplicationId( long applicationId )
    {
        List<Property> properties = this.retrievePropertiesByApplicationId( applicationId );

        for ( Property property : properties )
        {
            // Each hierarchy property adds two queries, so N hierarchy properties cost up to 2N
            // extra round trips.
            if ( property instanceof HierarchyProperty )
            {
                ( ( HierarchyProperty ) property ).setCategories( this.retrieveHierarchyCategories( property
                        .getId() ) );
                ( ( HierarchyProperty ) property ).setRootNode( this.retrieveHierarchyTree( property.getId() ) );
            }
        }

        return properties;
    }

    /**
     * Saves a new property or merges an existing one.
     * @param property the property to persist.
     * @return The Property that was persisted.
     */
    public Property persist( Property property )
    {
        // Hierarchy properties carry a tree stored in separate rows, which only
        // persistHierarchyProperty writes.
        if ( property instanceof HierarchyProperty )
        {
            throw new IllegalArgumentException( strings[1] );
        }

        // getById doubles as an existence check: null means save as new, otherwise merge. Merge
        // returns the session's managed instance, so callers must use the returned Property rather
        // than the one they passed in.
        Property prop = this.getById( property.getId() );

        if ( prop == null )
        {
            this.getHibernateTemplate().save( property );
        }
        else
        {
            property = ( Property ) this.getHibernateTemplate().merge( property );
        }

        return property;
    }

    public void clear()
    {
        this.getHibernateTemplate().clear();
    }

    public boolean isPropertyNameUniqueForApplication( Property property )
    {
        boolean isUnique = false;

        // The order name, owner id, property id must match the positional placeholders of the
        // query.
        Object[] parameters =
        {
                property.getName(), property.getApplicationId(), property.getId()
        };

        List<?> list = this.getHibernateTemplate().find(
                HQL_IS_PROPERTY_NAME_UNIQUE_FOR_APPLICATION,
                parameters );

        // A null result is treated the same as finding a conflicting row, so the name counts as
        // unique only for an empty, non-null list.
        if ( list != null && list.isEmpty() )
        {
            isUnique = true;
        }

        return isUnique;
    }

    public boolean isPropertyNameUniqueForProfile( Property property )
    {
        boolean isUnique = false;

        // Same check as for applications, scoped by person profile id instead; the parameter order
        // must again match the query.
        Object[] parameters =
        {
                property.getName(), property.getPersonProfileId(), property.getId()
        };

        List<?> list = this.getHibernateTemplate().find(
                HQL_IS_PROPERTY_NAME_UNIQUE_FOR_PROFILE,
                parameters );

        if ( list != null && list.isEmpty() )
        {
            isUnique = true;
        }

        return isUnique;
    }

    // TREE

    public HierarchyTreeNode retrieveHierarchyTree( long propertyId )
    {
        // Keyed by node id, with the null key mapped to the synthetic root so that rows with a
        // null parent id attach directly to it; HashMap accepts null keys.
        Map<Long, HierarchyTreeNode> nodeMap = new HashMap<Long, HierarchyTreeNode>();

        // possible values
        List<HierarchyPossibleValue> possibleValues = this.getHibernateTemplate().find(
                HQL_GET_HIERARCHY_PROPERTY_BY_PROPERTY_ID,
                propertyId );

        List<HierarchyPossibleValue> possibleValuesList = new ArrayList<HierarchyPossibleValue>( possibleValues );

        // init tree nodes and place in map
        HierarchyTreeNode root = new HierarchyTreeNode();
        nodeMap.put( null, root );

        // All nodes are created before any links are made, so a child row may come before its
        // parent in the query result. For example, rows (1, parent null, "A") and (2, parent 1,
        // "B") give A the root as parent and B the parent A.
        for ( HierarchyPossibleValue possibleValue : possibleValuesList )
        {
            HierarchyTreeNode node = new HierarchyTreeNode( possibleValue.getValue(), possibleValue.getDefault() );
            nodeMap.put( possibleValue.getNodeId(), node );
        }

        // pull previous nodes out of map and setup parents
        for ( HierarchyPossibleValue possibleValue : possibleValuesList )
        {
            HierarchyTreeNode node = nodeMap.get( possibleValue.getNodeId() );
            // A parent id that is absent from the map yields null, and that node is then given no
            // parent.
            HierarchyTreeNode parent = nodeMap.get( possibleValue.getParentNodeId() );

            if ( node != null )
            {
                node.setParent( parent );
            }
        }

        // The root holds no value of its own, and the nodes are reached from it only through the
        // setParent links made above.
        return root;
    }

    private void deleteHierarchyForProperty( long propertyId )
    {
        // Removes every stored row of the property, categories included, before a rewrite.
        Query q = this.getSession().createQuery( HQL_DELETE_HIERARCHY_FOR_PROPERTY );
        q.setLong( strings[0], propertyId );
        q.executeUpdate();
    }

    private static List<HierarchyPossibleValue> buildHierarchyPossibleValueListForPersist( HierarchyTreeNode node,
            HiLoGenerator generator, Long parentId, long propertyId )
    {
        List<HierarchyPossibleValue> possibleValueList = new ArrayList<HierarchyPossibleValue>();

        Long nodeId = null; // Not initially available.
        // Only the synthetic root has no parent; it gets no row and no id, so its children receive
        // a null parent id.
        if ( node.getParent() != null )
        {
            // We have a parent so it is safe to create the node id and add it
            nodeId = generator.next();
            possibleValueList.add( new HierarchyPossibleValue( nodeId.longValue(), parentId, false, propertyId, node
                    .getValue(), node.isDefault() ) );
        }

        // Depth-first, pre-order traversal, so each parent's row precedes its children's. For root
        // -> A -> B, A gets id g1 with parent null and B gets g2 with parent g1.
        for ( HierarchyTreeNode childNode : node.getChildNodes() )
        {
            possibleValueList.addAll( buildHierarchyPossibleValueListForPersist(
                    childNode,
                    generator,
                    nodeId,
                    propertyId ) );
        }

        return possibleValueList;
    }

    public void persistHierarchyProperty( HierarchyProperty property )
    {
        // Saving first makes sure the property has its id, which the tree rows reference and the
        // generator is created from.
        this.getHibernateTemplate().saveOrUpdate( property );
        persistHierarchyTree( property.getRootNode(), property.getCategory(), property.getId() );
    }

    private void persistHierarchyTree( HierarchyTreeNode node, List<String> categories, long propertyId )
    {
        // Old rows are deleted before new ones are built, so the stored hierarchy always matches
        // the tree passed in rather than accumulating.
        deleteHierarchyForProperty( propertyId );

        HiLoGenerator generator = new HiLoGenerator( propertyId );

        List<HierarchyPossibleValue> hierarchyPossibleValueList = new ArrayList<HierarchyPossibleValue>();
        // Categories and tree nodes take ids from the same generator instance, and categories go
        // first, so no two rows written here share an id.
        hierarchyPossibleValueList.addAll( buildCategoryList( categories, generator, propertyId ) );
        hierarchyPossibleValueList.addAll( buildHierarchyPossibleValueListForPersist(
                node,
                generator,
                null,
                propertyId ) );

        this.getHibernateTemplate().saveOrUpdateAll( hierarchyPossibleValueList );
    }

    // A null node id selects the top-level values of the property.
    public List<HierarchyListItemDTO> retrieveHierarchyValues( Long nodeId, long propertyId,
            List<String> hierarchyValues, boolean hideHintMessage )
    {
        List<HierarchyPossibleValue> hierarchyPossibleValues;
        
        if( nodeId == null )
        {
            // The top-level query is scoped by property id, while the child query is scoped only
            // by the parent node id.
            hierarchyPossibleValues = this.getHibernateTemplate().find( HQL_GET_HIERARCHY_PROPERTY_BY_PARENT_ID_IS_NULL, propertyId );
        }
        else
        {
            hierarchyPossibleValues = this.getHibernateTemplate().find( HQL_GET_HIERARCHY_PROPERTY_BY_PARENT_ID, nodeId );
        }
        
        List<HierarchyListItemDTO> hierarchyValueList = new ArrayList<HierarchyListItemDTO>();

        for ( HierarchyPossibleValue possibleValue : hierarchyPossibleValues )
        {
            // Category rows are structural and never offered as selectable values.
            if ( !possibleValue.getCategory() )
            {
                boolean checked = false;

                // An already selected value is always checked. With no selections and the hint
                // shown, the stored default applies. With some selections, an unselected default
                // stays unchecked; for example, values ["X"] and a default row "Y" give Y
                // unchecked.
                if ( hierarchyValues.contains( possibleValue.getValue() ) )
                {
                    checked = true;
                }
                else if ( hierarchyValues.isEmpty() && !hideHintMessage )
                {
                    checked = possibleValue.getDefault();
                }

                // Transfer to hierarchy listbox value.
                hierarchyValueList.add( new HierarchyListItemDTO( possibleValue.getNodeId(), possibleValue.getValue(),
                        checked ) );
            }
        }

        return hierarchyValueList;
    }

    // CATEGORY

    private static List<HierarchyPossibleValue> buildCategoryList( List<String> categories, HiLoGenerator generator,
            long propertyId )
    {
        // Categories form a single chain in which each one's parent is the previous one. For
        // ["Region", "City"], Region gets g1 with parent null and City gets g2 with parent g1; an
        // empty list adds nothing.
        Long parentId = null;
        List<HierarchyPossibleValue> categoryList = new ArrayList<HierarchyPossibleValue>();

        for ( String category : categories )
        {
            // Get a distinct id for each node.
            long nodeId = generator.next();

            // The true flag marks the row as a category, which retrieveHierarchyValues filters on;
            // categories are never defaults.
            categoryList.add( new HierarchyPossibleValue( nodeId, parentId, true, propertyId, category, false ) );
            parentId = nodeId;
        }

        return categoryList;
    }

    public List<String> retrieveHierarchyCategories( long propertyId )
    {
        List<HierarchyPossibleValue> possibleValue = this.getHibernateTemplate().find(
                HQL_GET_HIERARCHY_CATEGORIES_PROPERTY_ID,
                propertyId );

        List<String> categories = new ArrayList<String>();

        // Category names are returned in the order the query yields the rows.
        for ( HierarchyPossibleValue value : possibleValue )
        {
            categories.add( value.getValue() );
        }

        return categories;
    }

    @SuppressWarnings( "unchecked" )
    public List<Property> retrievePropertiesByPersonProfileId( GwtFriendlyUuid profileId )
    {
        // The profile id is passed as a GwtFriendlyUuid object, so its mapping must match the type
        // of the query parameter.
        return this.getHibernateTemplate().find( HSQL_GET_PROPERTIES_BY_PROFILE_ID, profileId );
    }

    // A single-character string gets its character masked before decoding.
    private static char[] prepare( String s )
    {
        // The returned array is the one decode then changes in place.
        char[] chars = s.toCharArray();

        if ( chars.length == 1 )
        {
            chars[0] ^= 0x44;
        }

        return chars;
    }

    // XORs each character with a repeating five-value key.
    private static String decode( char[] chars )
    {
        // Because XOR is its own inverse, applying the same key table to the result restores the
        // input.
        for ( int i = 0; i < chars.length; i++ )
        {
            int key;

            switch ( i % 5 )
            {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 68;
                    break;
            }

            chars[i] = ( char ) ( chars[i] ^ key );
        }

        // Interning makes equal decoded strings share one instance.
        return new String( chars ).intern();
    }
}
