/*
 * Defines a page or web resource configured for an organization, with a name, description, URL,
 * page type and a set of administrative groups as roles. Both constructors start the page as
 * GENERIC, and string setters run checkLength with per-field caps before storing. getRoles creates
 * the role set lazily. assignRoles, removeRoles and selectRoles change that set in place;
 * removeRoles and selectRoles match groups by their id written as a decimal string.
 */
package com.mitebex.apex.model;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.model.location.Organization;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 *  Represents the page or web resource that will get configured per company /agency
 */
public class CustomPageImpl extends AlarmPointModelObject implements CustomPage  {
    private static final long    serialVersionUID = 7594530032568879771L;
    private Organization         organization;
    private String               name;
    private String               description;
    private CustomPageType       type;
    private String               pageUrl;

    private Set<AdministrativeGroup> roles;


    public CustomPageImpl() {
        // A new page starts as GENERIC, so getPageType returns non-null text until the type is set
        // to null.
        setType( CustomPageType.GENERIC );
    }
    
    public CustomPageImpl( Organization organization ) {
        setOrganization(organization);
        setType( CustomPageType.GENERIC );
    }

    @Override
    public Organization getOrganization() {
        return this.organization;
    }
    @Override
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    @Override
    public void setName(String name) {
        // Caps are 100 characters for the name, 200 for the description and 250 for the URL.
        checkLength(STRINGS[0], name, (Object[])null, 100);
        this.name = name;
    }
    @Override
    public String getName() {
        return this.name;
    }
    
    @Override
    public String getDescription() {
        return this.description;
    }
    @Override
    public void setDescription(String description) {
        checkLength(STRINGS[2], description, (Object[])null, 200);
        this.description = description;
    }

    @Override
    public String getPageType() {
        // Returns null rather than failing when no type is set.
        if ( getType() == null ) return null;
        return getType().getName();
    }
    @Override
    public void setPageType(String type) {
        // The text is resolved with CustomPageType.valueOf, so it must be a name that method
        // accepts.
        setType( CustomPageType.valueOf(type) );
    }

    @Override
    public CustomPageType getType() { 
        return type;
    }

    @Override
    public void setType(CustomPageType type) {
        this.type = type;
    }

    @Override
    public String getPageUrl(){
        return this.pageUrl;
    }
    @Override
    public void setPageUrl(String pageUrl) {
        checkLength(STRINGS[1], pageUrl, (Object[])null, 250);
        this.pageUrl = pageUrl;
    }

    @Override
    public Set<AdministrativeGroup> getRoles(){
        // Created lazily and kept, so getRoles and the role methods below share one set until
        // setRoles replaces it.
        if (roles == null) roles = new HashSet<AdministrativeGroup>();
        return roles;
    }
    @Override
    public void setRoles(Set<AdministrativeGroup> administrativeGroups) {
        this.roles = administrativeGroups;
    }
    
    @Override
    public void assignRoles(Set<AdministrativeGroup> administrativeGroups) {
        //modifies the existing set directly instead of replacing it
        getRoles().clear();
        getRoles().addAll(administrativeGroups);
    }

    @Override
    public boolean isNew() {
        return getId() == 0;
    }
    
    /*
     * returns a list of properties that make this object unique
     */
    public List<Object> registerMyEquates() {
        // Name, URL and organization make up both the equality key and the required-property list.
        return createEquatesList( new Object[] {getName(), getPageUrl(), getOrganization()} );
    }

    public List<Object> registerRequired() {
        return createRequiredList( new Object[] {getName(), getPageUrl(), getOrganization()} );
    }
    
    /**
     * Removes roles from this page.
     * 
     * @param removeRolesIds ids of the roles to remove
     * @return the new role set.
     */
    public Collection<AdministrativeGroup> removeRoles(
            Collection<String> removeRolesIds) {
        
        Set<AdministrativeGroup> myRoles = getRoles();
        
        // An explicit iterator lets iter.remove delete entries during traversal; removing through
        // the set inside a for-each loop would fail with ConcurrentModificationException on
        // standard sets.
        for(Iterator<AdministrativeGroup> iter = myRoles.iterator(); iter.hasNext();) {
            AdministrativeGroup role = iter.next();
            
            // Ids are compared as Long.toString text, so a role with id 42 is removed only if the
            // collection holds "42"; "042" or " 42" do not match.
            if (removeRolesIds.contains( Long.toString(role.getId()))) {
                iter.remove();
            }    
        }
        
        // Returns the page's own role set rather than a copy, so later changes to it change the
        // page.
        return myRoles;
    }
    
    public void selectRoles(Collection<AdministrativeGroup> resultRoles, Collection<String> selectedRoleIds)  {
         for (AdministrativeGroup tmp: resultRoles) {
             // Uses the same decimal-string match as removeRoles. Matching groups are added to the
             // existing roles and none are taken away.
             if (selectedRoleIds.contains(Long.toString(tmp.getId()))) {
                 getRoles().add(tmp);
             }
         }
     }
    
  private static final String[] STRINGS = new String[3];
  static {
        STRINGS[0] = decode("");
        STRINGS[1] = decode("");
        STRINGS[2] = decode("");
  }

  // Table entries are stored XOR-encoded with a repeating five-value key
  private static String decode(String encoded) {
        // Same position-keyed XOR decoding as the other model classes, with its own five keys.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 86; break;
                case 1: key = 114; break;
                case 2: key = 79; break;
                case 3: key = 66; break;
                default: key = 65; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
  }
}
