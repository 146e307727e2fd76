/*
 * Records that one role or one person holds a permission on a scenario, with a display name, a
 * description and a scenario-super flag. Identity is defined three ways that a change must keep in
 * step. equals compares the role, person and scenario ids plus the name and description. hashCode
 * uses only the three ids, and compareTo puts persons before roles and sorts each group by
 * description. toString labels each field with strings from STRINGS and may increment the shared
 * counter RebScenarioPropertyValue.z.
 */
package com.quabelor.reb.client.scenario;

import com.mitebex.apex.AlarmPointObject;
import com.quabelor.reb.helper.AbstractModelWithUuid;
import com.quabelor.reb.helper.GwtFriendlyUuid;
import com.quabelor.reb.helper.NullUtil;

public class RebScenarioPermission extends AbstractModelWithUuid implements Comparable<RebScenarioPermission> {
   private static final long serialVersionUID = -3610054254570944686L;
   private GwtFriendlyUuid rebScenarioId;
   private boolean isScenarioSuper;
   private Long roleId;
   private Long personId;
   private String name;
   private String description;
   /**
    * Seven labels in slots 0 to 6, filled once by the static initializer below.
    */
   private static final String[] STRINGS;

   // Decodes the XOR-encoded text constants into STRINGS.
   static {
      String[] strings = new String[7];
      String[] target = strings;
      int index = 0;
      String encoded = "";
      int next = -1;
      // The first pass takes the default case and fills slot 0; step n fills slot n + 1, and step
      // 5 fills slot 6 and then assigns STRINGS.
      outer: while(true) {
         int step = next;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int limit = length;
         char[] buffer = chars;
         int decoded;
         if(length <= 1) {
            decoded = 0;
         } else {
            decoded = 1;
         }
         while(true) {
            if(decoded == 0) {
               char[] work = buffer;
               int at = pos;
               while(true) {
                  char c = work[at];
                  int key;
                  // The key cycles through 29, 58, 95, 118 and 77 by position modulo five, so
                  // position 5 uses 29 again.
                  switch(pos % 5) {
                  case 0:
                     key = 29;
                     break;
                  case 1:
                     key = 58;
                     break;
                  case 2:
                     key = 95;
                     break;
                  case 3:
                     key = 118;
                     break;
                  default:
                     key = 77;
                     break;
                  }
                  work[at] = (char)(c ^ key);
                  ++pos;
                  if((limit = limit) != 0) {
                     break;
                  }
                  work = buffer;
                  at = limit;
               }
               decoded = 1;
               continue;
            }
            if((limit = limit) <= pos) {
               String value = new String(buffer).intern();
               int end = limit;
               switch(step) {
               case 0:
                  target[index] = value;
                  target = strings;
                  index = 2;
                  encoded = "";
                  next = 1;
                  continue outer;
               case 1:
                  target[index] = value;
                  target = strings;
                  index = 3;
                  encoded = "";
                  next = 2;
                  continue outer;
               case 2:
                  target[index] = value;
                  target = strings;
                  index = 4;
                  encoded = "";
                  next = 3;
                  continue outer;
               case 3:
                  target[index] = value;
                  target = strings;
                  index = 5;
                  encoded = "";
                  next = 4;
                  continue outer;
               case 4:
                  target[index] = value;
                  target = strings;
                  index = 6;
                  encoded = "";
                  next = 5;
                  continue outer;
               case 5:
                  target[index] = value;
                  STRINGS = strings;
                  break outer;
               default:
                  target[index] = value;
                  target = strings;
                  index = 1;
                  encoded = "";
                  next = 0;
                  continue outer;
               }
            }
            decoded = 0;
         }
      }
   }

   public RebScenarioPermission() {
   }

   /**
    * Both roleId and personId may be given; isRole and isPerson test them independently, so one
    * object can report both.
    */
   public RebScenarioPermission(GwtFriendlyUuid rebScenarioId, Long roleId, Long personId, String name, String description, boolean isScenarioSuper) {
      this.rebScenarioId = rebScenarioId;
      this.name = name;
      this.description = description;
      this.roleId = roleId;
      this.personId = personId;
      this.isScenarioSuper = isScenarioSuper;
   }

   /**
    * The output leaves out isScenarioSuper and closes with '}'. When AlarmPointObject.z is true,
    * it increments RebScenarioPropertyValue.z, which changes how the loops in
    * RebScenarioOptionHandling behave afterwards.
    */
   public String toString() {
      int state = RebScenarioPropertyValue.z;
      StringBuilder sb = new StringBuilder();
      sb.append(STRINGS[1]);
      sb.append(STRINGS[4]).append(this.getUuid());
      sb.append(STRINGS[5]).append(this.rebScenarioId);
      sb.append(STRINGS[3]).append(this.roleId);
      sb.append(STRINGS[6]).append(this.personId);
      sb.append(STRINGS[2]).append(this.name);
      sb.append(STRINGS[0]).append(this.description);
      sb.append('}');
      String rc = sb.toString();
      if(AlarmPointObject.z) {
         ++state;
         RebScenarioPropertyValue.z = state;
      }

      return rc;
   }

   public void setRoleId(Long roleId) {
      this.roleId = roleId;
   }

   public Long getRoleId() {
      return this.roleId;
   }

   public void setPersonId(Long personId) {
      this.personId = personId;
   }

   public Long getPersonId() {
      return this.personId;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /**
    * True whenever roleId is set, whatever personId holds.
    */
   public boolean isRole() {
      return this.roleId != null;
   }

   public boolean isPerson() {
      return this.personId != null;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setRebScenarioId(GwtFriendlyUuid rebScenarioId) {
      this.rebScenarioId = rebScenarioId;
   }

   public GwtFriendlyUuid getRebScenarioId() {
      return this.rebScenarioId;
   }

   public String getDescription() {
      return this.description;
   }

   public boolean isScenarioSuper() {
      return this.isScenarioSuper;
   }

   public void setIsScenarioSuper(boolean isScenarioSuper) {
      this.isScenarioSuper = isScenarioSuper;
   }

   /**
    * An object with neither personId nor roleId set equals nothing, itself included.
    * isScenarioSuper is not compared, so two grants that differ only in that flag are equal.
    */
   public boolean equals(Object o) {
      boolean rc = false;
      if(o instanceof RebScenarioPermission && (this.personId != null || this.roleId != null)) {
         RebScenarioPermission other = (RebScenarioPermission)o;
         rc = NullUtil.equals(this.roleId, other.roleId);
         rc = rc && NullUtil.equals(this.personId, other.personId);
         rc = rc && NullUtil.equals(this.name, other.name);
         rc = rc && NullUtil.equals(this.description, other.description);
         rc = rc && NullUtil.equals(this.rebScenarioId, other.rebScenarioId);
      }

      return rc;
   }

   /**
    * Hashes only ids that equals also compares, so equal objects hash alike. For example, with a
    * null scenario id, a personId hashing to 5 and a null roleId, the steps give 0, then 31*0+5 =
    * 5, then 31*5+0 = 155.
    */
   public int hashCode() {
      byte result = 31;
      int result1 = this.rebScenarioId == null?0:this.rebScenarioId.hashCode();
      result1 = 31 * result1 + (this.personId == null?0:this.personId.hashCode());
      result1 = 31 * result1 + (this.roleId == null?0:this.roleId.hashCode());
      return result1;
   }

   /**
    * The person test comes first, so an object with both ids set is ordered as a person. Within a
    * group, equal ids give 0; otherwise the descriptions, passed through NullUtil.nullCleanString,
    * decide. A person compared with a role gives -1. Every other mix gives 1, including a role
    * compared with a person and objects with no id.
    */
   public int compareTo(RebScenarioPermission o) {
      int rc = 1;
      boolean myPerson = this.isPerson() && o.isPerson();
      boolean myRole = this.isRole() && o.isRole();
      if(myPerson) {
         if(NullUtil.equals(this.personId, o.personId)) {
            rc = 0;
         } else {
            rc = NullUtil.nullCleanString(this.getDescription()).compareTo(NullUtil.nullCleanString(o.getDescription()));
         }
      } else if(myRole) {
         if(NullUtil.equals(this.roleId, o.roleId)) {
            rc = 0;
         } else {
            rc = NullUtil.nullCleanString(this.getDescription()).compareTo(NullUtil.nullCleanString(o.getDescription()));
         }
      } else if(this.isPerson() && o.isRole()) {
         rc = -1;
      }

      return rc;
   }

   
}
