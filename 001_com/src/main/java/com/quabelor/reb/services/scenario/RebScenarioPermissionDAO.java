/*
 * Stores and queries scenario permissions through Hibernate, where each permission entry refers
 * either to a person or to a role. findPermissionByRebScenarioId loads a scenario's entries, fills
 * in their display names and descriptions with one extra query for persons and one for roles, and
 * sorts them by name. saveScenarioPermissions builds on that list to apply the difference between
 * the stored and the updated set. The has… methods answer access checks by running a query with
 * the person's id and the ids of all of the person's administrative groups. Every query text and
 * parameter name is held in an encoded constant that is decoded once when the class loads.
 */
package com.quabelor.reb.services.scenario;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.model.Person;
import com.quabelor.reb.client.scenario.RebScenarioPermission;
import com.quabelor.reb.helper.GwtFriendlyUuid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class RebScenarioPermissionDAO extends HibernateDaoSupport
{

   // Parameter Names
   private static final String REB_SCENARIO_ID = decode("");
   /**
    * These names are bound through setParameter and setParameterList below, so each query text
    * that uses them must declare parameters with the same names.
    */
   private static final String PERSON_ID = decode("");
   private static final String MESSAGE_PANEL_ID = decode("");
   private static final String ROLE_ID = decode("");
   private static final String ROLES = decode("");


   // //////////////////////////////
   // QUERIES FOR PERMISSIONS
   // /////////////////////////////
   private static final String QUERY_BY_REBSCENARIO_ID = decode("");

   private static final String QUERY_BY_MESSAGE_PANEL_ID = decode("");

   private static final String POST_FIX_REBSCENARIO_PERSON_BY_ID_OR_ROLE_ID = decode("");
   private static final String POST_FIX_REBSCENARIO_PERSON_BY_ID = decode("");
   private static final String POST_FIX_REBSCENARIO_ROLE_BY_ID = decode("");
   
   private static final String POST_FIX_SCENARIO_SUPER = decode("");


   private static final String DELETE_SCEN_PERMS_FOR_SCENARIO_ID = decode("");

   private static final String QUERY_PERSONS_BY_ID = decode("");

   private static final String QUERY_ROLES_BY_ID = decode("");

   // Further encoded queries, the id separator and the description format
   private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode("") };

   /**
    * Reverses the character-wise XOR encoding of the stored strings.
    */
   private static String decode(String encoded)
   {
      // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
      // uses key 56 because 7 % 5 = 2; XOR undoes itself, so the same pass would also re-encode a
      // decoded string.
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
         int key;
         switch (index % 5)
         {
            case 0:
               key = 102;
               break;
            case 1:
               key = 25;
               break;
            case 2:
               key = 56;
               break;
            case 3:
               key = 38;
               break;
            default:
               key = 46;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      // Interning makes equal decoded texts share one String instance.
      return new String(chars).intern();
   }

   /**
    * Joins the person ids of person entries only, in list order, and formats the result into
    * QUERY_PERSONS_BY_ID; for person ids 4 and 9 the inserted text is 4, then the STRINGS[4]
    * separator, then 9.
    */
   private String getPersonQuery(List<RebScenarioPermission> rebscenarioPermissions)
   {
      StringBuffer ids = new StringBuffer("");
      boolean startIterating = false;
      for (RebScenarioPermission rebscenarioPermission : rebscenarioPermissions)
      {
         if (rebscenarioPermission.isPerson())
         {
            // The separator goes only between ids, never before the first one.
            if (startIterating)
            {
               ids.append(STRINGS[4]);
            }
            ids.append(rebscenarioPermission.getPersonId());
            startIterating = true;
         }
      }
      String query = null;
      // With no person entries the result is null, and findPermissionByRebScenarioId then skips
      // the person query entirely.
      if (startIterating)
      {
         query = String.format(QUERY_PERSONS_BY_ID, ids.toString());
      }
      return query;
   }

   /**
    * For each loaded person, copies the full name and a description built from the STRINGS[6]
    * format with the full name and target name onto the matching person entry; entries without a
    * loaded person keep their current name.
    */
   private void copyPersonNameAndDescriptions(List<RebScenarioPermission> rebscenarioPermissions, List<Person> personsWithNamesAndFilteredStatus)
   {
      for (Iterator iter = personsWithNamesAndFilteredStatus.iterator(); iter.hasNext();)
      {
         Person element = (Person) iter.next();
         for (RebScenarioPermission rebscenarioPermission : rebscenarioPermissions)
         {
            // The break stops at the first entry for this person id, so a second entry with the
            // same person id is left unchanged.
            if (rebscenarioPermission.isPerson() && element.getId() == rebscenarioPermission.getPersonId())
            {
               rebscenarioPermission.setName(element.getFullName());
               rebscenarioPermission.setDescription(String.format(STRINGS[6],
                     element.getFullName(), element.getTargetName()));
               break;
            }
         }
      }
   }

   /**
    * Works the same way as getPersonQuery but for role entries and QUERY_ROLES_BY_ID, and also
    * returns null when there is no role entry.
    */
   private String getRolesQuery(List<RebScenarioPermission> rebscenarioPermissions)
   {
      StringBuffer ids = new StringBuffer("");
      boolean startIterating = false;
      for (RebScenarioPermission rebscenarioPermission : rebscenarioPermissions)
      {
         if (rebscenarioPermission.isRole())
         {
            if (startIterating)
            {
               ids.append(STRINGS[4]);
            }
            ids.append(rebscenarioPermission.getRoleId());
            startIterating = true;
         }
      }
      String query = null;
      if (startIterating)
      {
         query = String.format(QUERY_ROLES_BY_ID, ids.toString());
      }
      return query;
   }

   /**
    * For roles, the group name is used as both the name and the description.
    */
   private void copyRoleNamesAndDescriptions(List<RebScenarioPermission> rebscenarioPermissions, List<AdministrativeGroup> rolesWithNamesAndFilteredStatus)
   {
      for (Iterator iter = rolesWithNamesAndFilteredStatus.iterator(); iter.hasNext();)
      {
         AdministrativeGroup element = (AdministrativeGroup) iter.next();
         for (RebScenarioPermission rebscenarioPermission : rebscenarioPermissions)
         {
            if (rebscenarioPermission.isRole() && element.getId() == rebscenarioPermission.getRoleId())
            {
               rebscenarioPermission.setName(element.getName());
               rebscenarioPermission.setDescription(element.getName());
               break;
            }
         }
      }
   }

   /**
    * Loads the scenario's entries, enriches them in place with at most two follow-up queries, then
    * sorts them; callers receive the same list instances that the session loaded.
    */
   public List<RebScenarioPermission> findPermissionByRebScenarioId(GwtFriendlyUuid rebScenarioId)
   {
      Query rebscenarioPermQuery = getSession().createQuery(QUERY_BY_REBSCENARIO_ID);
      rebscenarioPermQuery.setParameter(REB_SCENARIO_ID, rebScenarioId);
      List<RebScenarioPermission> rebscenarioPermissions = rebscenarioPermQuery.list();

      // Now grab the names.
      String personQuery = getPersonQuery(rebscenarioPermissions);

      if (personQuery != null)
      {
         List personsWithNamesAndFilteredStatus = getSession().createQuery(personQuery).list();

         copyPersonNameAndDescriptions(rebscenarioPermissions, personsWithNamesAndFilteredStatus);
      }

      String rolesQuery = getRolesQuery(rebscenarioPermissions);
      if (rolesQuery != null)
      {
         List rolesWithNamesAndFilteredStatus = getSession().createQuery(rolesQuery).list();

         copyRoleNamesAndDescriptions(rebscenarioPermissions, rolesWithNamesAndFilteredStatus);
      }
      // Entries without a name sort first; for the names null, "B" and "A" the order becomes null,
      // "A", "B".
      Collections.sort(rebscenarioPermissions, new Comparator<RebScenarioPermission>()
      {
         public int compare(RebScenarioPermission rebScenarioPermissionOne,
               RebScenarioPermission rebScenarioPermissionTwo)
         {
            if (rebScenarioPermissionOne.getName() == null && rebScenarioPermissionTwo.getName() == null)
            {
               return 0;
            }
            else
            {
               if (rebScenarioPermissionOne.getName() != null && rebScenarioPermissionTwo.getName() == null)
               {
                  return 1;
               }
               else
               {
                  if (rebScenarioPermissionOne.getName() == null && rebScenarioPermissionTwo.getName() != null)
                  {
                     return -1;
                  }
                  else
                  {
                     // When both names are present, String.compareTo gives a case-sensitive order
                     // in which uppercase letters come before lowercase ones.
                     return rebScenarioPermissionOne.getName().compareTo(rebScenarioPermissionTwo.getName());
                  }
               }
            }
         }
      });

      return rebscenarioPermissions;
   }

   /**
    * Brings the stored permissions in line with the given set: stored entries missing from the set
    * are deleted, and every entry in the set is either saved as new or merged into the stored one.
    */
   public void saveScenarioPermissions(GwtFriendlyUuid rebScenarioId, Set<RebScenarioPermission> updatedScenPermsForScenId)
   {

      List<RebScenarioPermission> existingPermissions = findPermissionByRebScenarioId(rebScenarioId);

      for (RebScenarioPermission currentRebScenarioPermission : existingPermissions)
      {
         // contains relies on RebScenarioPermission's equals (and hashCode for the Set) to decide
         // whether a stored entry is still wanted.
         if (!updatedScenPermsForScenId.contains(currentRebScenarioPermission))
         {
            getHibernateTemplate().delete(currentRebScenarioPermission);
         }
      }

      for (RebScenarioPermission updatedRebScenarioScenarioPermission : updatedScenPermsForScenId)
      {

         // An entry that is not yet stored is saved or updated directly.
         if (!existingPermissions.contains(updatedRebScenarioScenarioPermission))
         {
            getHibernateTemplate().saveOrUpdate(updatedRebScenarioScenarioPermission);
         }
         else
         {
            // merge copies the given object's state onto the instance already loaded in this
            // session instead of attaching the given object itself.
            getHibernateTemplate().merge(updatedRebScenarioScenarioPermission);
         }

      }

   }

   /**
    * A bulk HQL delete runs directly in the database, so permission objects already loaded in the
    * session are not updated by it.
    */
   public void deleteRebScenarioPermissions(GwtFriendlyUuid rebScenarioId)
   {
      Query deleteQuery = getSession().createQuery(DELETE_SCEN_PERMS_FOR_SCENARIO_ID);
      deleteQuery.setParameter(REB_SCENARIO_ID, rebScenarioId);
      deleteQuery.executeUpdate();

   }

   public void addRebScenarioPermission(RebScenarioPermission rebScenarioPermission)
   {
      getHibernateTemplate().saveOrUpdate(rebScenarioPermission);
   }

   public void deleteRebScenarioPermissionByIdForPerson(GwtFriendlyUuid rebScenarioId, long personId)
   {

      // uniqueResult expects at most one row for this scenario and person; with no row it returns
      // null and nothing is deleted.
      Query query = getSession().createQuery(STRINGS[0]);
      query.setParameter(REB_SCENARIO_ID, rebScenarioId);
      query.setParameter(PERSON_ID, new Long(personId));
      RebScenarioPermission rebScenarioPermission = (RebScenarioPermission) query.uniqueResult();
      if (rebScenarioPermission != null)
      {
         getHibernateTemplate().delete(rebScenarioPermission);
      }
   }

   public void deleteRebScenarioPermissionByIdForRole(GwtFriendlyUuid rebScenarioId, long roleId)
   {

      // Same flow as the person variant, with the role id bound in place of the person id.
      Query query = getSession().createQuery(STRINGS[5]);
      query.setParameter(REB_SCENARIO_ID, rebScenarioId);
      query.setParameter(ROLE_ID, new Long(roleId));
      RebScenarioPermission rebScenarioPermission = (RebScenarioPermission) query.uniqueResult();
      if (rebScenarioPermission != null)
      {
         getHibernateTemplate().delete(rebScenarioPermission);
      }
   }

   // ///////////////////////////////////////////////////////////////////////////////
   // These methods run queries to check whether the user holds a permission
   // directly or through one of the user's roles
   // ///////////////////////////////////////////////////////////////////////////////

   private List<Long> getRoleIds(Person person)
   {
      // Collects the ids of the person's administrative groups as Longs, the form the ROLES list
      // parameter is bound with.
      List<Long> roleIds = new ArrayList<Long>();
      for (Iterator roleItr = person.getAdministrativeGroups().iterator(); roleItr.hasNext();)
      {
         AdministrativeGroup adminGroup = (AdministrativeGroup) roleItr.next();

         roleIds.add(new Long(adminGroup.getId()));

      }
      return roleIds;

   }

   /**
    * Unlike the other checks, this one is keyed by a message panel id rather than a scenario id,
    * and it is true as soon as the query returns at least one row.
    */
   public boolean hasScenarioInitiatorPermission(Long messagePanelId, Person person)
   {

      Query query = getSession().createQuery(STRINGS[1]);
      
      query.setParameter(MESSAGE_PANEL_ID, messagePanelId);
      query.setParameter(PERSON_ID, new Long(person.getId()));

      List<Long> roleIds = getRoleIds(person);
      query.setParameterList(ROLES, roleIds);

      List permissionsMatchingSearch = query.list();

      if (permissionsMatchingSearch != null && permissionsMatchingSearch.size() > 0)
      {
         return true;
      }
      else
      {
         return false;
      }

   }


   /**
    * Runs the same query as findPermissionForUserAndScenario and reports whether that list would
    * be non-empty.
    */
   public boolean hasScenarioSpecificInitiatorPermission(GwtFriendlyUuid rebScenarioId, Person person) {
      Query query = getSession().createQuery(STRINGS[3]);
      query.setParameter(PERSON_ID, new Long(person.getId()));
      query.setParameterList(ROLES, getRoleIds(person));
      query.setParameter(REB_SCENARIO_ID, rebScenarioId);

      List permissionsMatchingSearch = query.list();

      return permissionsMatchingSearch != null && permissionsMatchingSearch.size() > 0;
   }

   /**
    * Binds the same three parameters as the scenario-specific check but runs a different query,
    * STRINGS[2].
    */
   public boolean hasScenarioSuperPermission(GwtFriendlyUuid rebScenarioId, Person person) {
      Query query = getSession().createQuery(STRINGS[2]);

      query.setParameter(REB_SCENARIO_ID, rebScenarioId);
      query.setParameter(PERSON_ID, new Long(person.getId()));
      query.setParameterList(ROLES, getRoleIds(person));

      List permissionsMatchingSearch = query.list();

      if (permissionsMatchingSearch != null && permissionsMatchingSearch.size() > 0)
      {
         return true;
      }
      else
      {
         return false;
      }

   }

   /**
    * Returns the entries that grant this scenario to the person directly or to any of the person's
    * groups, without the name filling and sorting that findPermissionByRebScenarioId does.
    */
   public List<RebScenarioPermission> findPermissionForUserAndScenario(GwtFriendlyUuid rebScenarioId, Person person)
   {
      Query rebscenarioPermQuery = getSession().createQuery(STRINGS[3]);
      rebscenarioPermQuery.setParameter(REB_SCENARIO_ID, rebScenarioId);
      rebscenarioPermQuery.setParameter(PERSON_ID, new Long(person.getId()));
      rebscenarioPermQuery.setParameterList(ROLES, getRoleIds(person));
      List<RebScenarioPermission> rebscenarioPermissions = rebscenarioPermQuery.list();
      return rebscenarioPermissions;
   }


   public void addRebScenarioForPerson(GwtFriendlyUuid rebScenarioId, Person person)
   {
      // The name and description are built the same way copyPersonNameAndDescriptions builds them,
      // so a new entry reads like a loaded one.
      RebScenarioPermission perm = new RebScenarioPermission(rebScenarioId, null, new Long(person.getId()), person.getFullName(), String.format(
            STRINGS[6], person.getFullName(), person.getTargetName()), true);
      getHibernateTemplate().saveOrUpdate(perm);

   }
}
