/*
 * Holds the criteria for a user search: an optional supervisor id, string terms keyed by
 * UserSearchTerm, and six boolean switches that start false. It only stores these values; nothing
 * here applies them to users.
 */
package com.quabelor.reb.client.user;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UsersFilter implements Serializable
{

   /**
    * Stays null until setSupervisorId is called.
    */
   private Long supervisorId = null;

   private Map<UserSearchTerm, String> userSearchTerms = new HashMap<UserSearchTerm, String>();

   /**
    * Each of these flags defaults to false and changes only through its own setter.
    */
   private boolean isInactiveUsers;

   private boolean isUnsupervisedUsers;

   private boolean isUsersWithoutDevices;

   private boolean isUsersWithAssignedReplacements;

   private boolean isUsersWithUntestedDevices;

   private boolean isUsersWithUntestedDefaultDevices;

   public Long getSupervisorId()
   {
      return supervisorId;
   }


   public void setSupervisorId(Long pSupervisorId)
   {
      supervisorId = pSupervisorId;
   }


   /**
    * Returns the held map itself, so callers can add or remove terms directly, and every holder of
    * this filter sees the change.
    */
   public Map<UserSearchTerm, String> getUserSearchTerms()
   {
      return userSearchTerms;
   }


   /**
    * Replaces the map reference, so passing null makes getUserSearchTerms return null.
    */
   public void setUserSearchTerms(Map<UserSearchTerm, String> userSearchTerms)
   {
      this.userSearchTerms = userSearchTerms;
   }


   public boolean isInactiveUsers()
   {
      return isInactiveUsers;
   }


   public void setInactiveUsers(boolean isInactiveUsers)
   {
      this.isInactiveUsers = isInactiveUsers;
   }


   public boolean isUnsupervisedUsers()
   {
      return isUnsupervisedUsers;
   }


   public void setUnsupervisedUsers(boolean isUnsupervisedUsers)
   {
      this.isUnsupervisedUsers = isUnsupervisedUsers;
   }


   public boolean isUsersWithoutDevices()
   {
      return isUsersWithoutDevices;
   }


   public void setUsersWithoutDevices(boolean isUsersWithoutDevices)
   {
      this.isUsersWithoutDevices = isUsersWithoutDevices;
   }


   public boolean isUsersWithAssignedReplacements()
   {
      return isUsersWithAssignedReplacements;
   }


   public void setUsersWithAssignedReplacements(boolean isUsersWithAssignedReplacements)
   {
      this.isUsersWithAssignedReplacements = isUsersWithAssignedReplacements;
   }


   public boolean isUsersWithUntestedDevices()
   {
      return isUsersWithUntestedDevices;
   }


   public void setUsersWithUntestedDevices(boolean isUsersWithUntestedDevices)
   {
      this.isUsersWithUntestedDevices = isUsersWithUntestedDevices;
   }


   public boolean isUsersWithUntestedDefaultDevices()
   {
      return isUsersWithUntestedDefaultDevices;
   }


   public void setUsersWithUntestedDefaultDevices(boolean isUsersWithUntestedDefaultDevices)
   {
      this.isUsersWithUntestedDefaultDevices = isUsersWithUntestedDefaultDevices;
   }

}
