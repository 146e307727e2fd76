/*
 * Holds the per-scenario option settings: four on/off switches, a notification priority, an
 * expiration amount with its display unit, and a set of voice mail options of which one or more
 * may be flagged as selected. getSelectedVoiceMailOption scans that set for a flagged entry, and
 * toString writes every field on its own line under a label taken from STRINGS. STRINGS is filled
 * once by the static initializer before any instance exists, so its slot numbers are the contract
 * between that initializer and toString. Both loops also read the shared static counter
 * RebScenarioPropertyValue.z, which changes how many voice mail options they visit.
 */
package com.quabelor.reb.client.scenario;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.messaging.DurationDisplayType;
import com.mitebex.apex.model.notifications.NotificationPriority;
import com.mitebex.apex.services.node.VoiceMailOptions;
import com.quabelor.reb.helper.AbstractModelWithUuid;
import com.quabelor.reb.helper.GwtFriendlyUuid;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RebScenarioOptionHandling extends AbstractModelWithUuid {
   private static final long serialVersionUID = -1L;
   /**
    * Links these options to their scenario; the no-arg constructor leaves it null until
    * setScenarioId is called.
    */
   private GwtFriendlyUuid scenarioId;
   private boolean overrideDeviceRestriction;
   private boolean bypassPhoneIntro;
   private boolean requirePhonePassword;
   private boolean escalationOverride;
   private NotificationPriority priority;
   /**
    * A bare amount whose meaning comes from expirationUnit; nothing here converts or checks it, so
    * callers set both together.
    */
   private long expiration;
   private DurationDisplayType expirationUnit;
   /**
    * Starts as an empty set so that toString can iterate it on a fresh object; toString does no
    * null check, so the set must not be null when it runs.
    */
   private Set<RebScenarioVoiceMailOption> voiceMailOptions = new HashSet();
   /**
    * Eleven labels, slots 0 to 10, which toString reads in the order 5, 1, 4, 6, 7, 9, 8, 0, 2, 3,
    * 10.
    */
   private static final String[] STRINGS;

   // Decodes the XOR-encoded text constants into STRINGS.
   static {
      String[] strings = new String[11];
      String[] target = strings;
      int index = 0;
      String encoded = "";
      int next = -1;
      // Each outer pass produces one string, stores it at index, then sets the index and step for
      // the next pass; next starts at -1, so the first pass takes the default case and fills slot
      // 0.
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
                  // The key repeats every five characters by position, so position 7 uses the key
                  // for 7 % 5 = 2, which is 52.
                  switch(pos % 5) {
                  case 0:
                     key = 4;
                     break;
                  case 1:
                     key = 116;
                     break;
                  case 2:
                     key = 52;
                     break;
                  case 3:
                     key = 100;
                     break;
                  default:
                     key = 30;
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
               // Step n fills slot n + 1 and moves on to slot n + 2; step 9 fills slot 10 and only
               // then assigns STRINGS, so the field never holds a partly filled array.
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
                  target = strings;
                  index = 7;
                  encoded = "";
                  next = 6;
                  continue outer;
               case 6:
                  target[index] = value;
                  target = strings;
                  index = 8;
                  encoded = "";
                  next = 7;
                  continue outer;
               case 7:
                  target[index] = value;
                  target = strings;
                  index = 9;
                  encoded = "";
                  next = 8;
                  continue outer;
               case 8:
                  target[index] = value;
                  target = strings;
                  index = 10;
                  encoded = "";
                  next = 9;
                  continue outer;
               case 9:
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

   /**
    * Leaves scenarioId, priority and expirationUnit null, all four switches false and expiration
    * zero.
    */
   public RebScenarioOptionHandling() {
   }

   public RebScenarioOptionHandling(GwtFriendlyUuid scenarioId) {
      this.scenarioId = scenarioId;
   }

   public String toString() {
      // Read once per call; when it is nonzero, the loop below appends only the first voice mail
      // option.
      int state = RebScenarioPropertyValue.z;
      RebScenarioVoiceMailOption option = null;
      // STRINGS[5] opens the text and STRINGS[10] heads the voice mail list; each field line ends
      // with a newline.
      StringBuilder sb = new StringBuilder(STRINGS[5]);
      sb.append(STRINGS[1]).append(this.getId()).append("\n");
      sb.append(STRINGS[4]).append(this.scenarioId).append("\n");
      sb.append(STRINGS[6]).append(this.overrideDeviceRestriction).append("\n");
      sb.append(STRINGS[7]).append(this.bypassPhoneIntro).append("\n");
      sb.append(STRINGS[9]).append(this.requirePhonePassword).append("\n");
      sb.append(STRINGS[8]).append(this.escalationOverride).append("\n");
      sb.append(STRINGS[0]).append(this.priority).append("\n");
      sb.append(STRINGS[2]).append(this.expiration).append("\n");
      sb.append(STRINGS[3]).append(this.expirationUnit).append("\n");
      sb.append(STRINGS[10]);
      Iterator iterator = this.voiceMailOptions.iterator();

      // With an empty set the body never runs and AlarmPointObject.z is left as it was; otherwise
      // a nonzero state flips it once per call.
      while(iterator.hasNext()) {
         option = (RebScenarioVoiceMailOption)iterator.next();
         sb.append(option.toString()).append("\n");
         if(state != 0) {
            AlarmPointObject.z = !AlarmPointObject.z;
            break;
         }
      }

      return sb.toString();
   }

   /**
    * Returns the option of a selected entry, or null when the set is null, empty or has no
    * selected entry. If several are selected and state is zero, the last one in HashSet iteration
    * order wins. If state is nonzero, only the first visited entry is examined.
    */
   public VoiceMailOptions getSelectedVoiceMailOption() {
      int state = RebScenarioPropertyValue.z;
      VoiceMailOptions rc = null;
      Iterator iterator;
      RebScenarioVoiceMailOption mvo;
      if(this.voiceMailOptions != null) {
         iterator = this.voiceMailOptions.iterator();

         while(iterator.hasNext()) {
            mvo = (RebScenarioVoiceMailOption)iterator.next();
            if(mvo.isSelected()) {
               rc = mvo.getVoiceMailOption();
            }
            if(state != 0) {
               break;
            }
         }
      }

      return rc;
   }

   public GwtFriendlyUuid getScenarioId() {
      return this.scenarioId;
   }

   public void setScenarioId(GwtFriendlyUuid scenarioId) {
      this.scenarioId = scenarioId;
   }

   public boolean isOverrideDeviceRestriction() {
      return this.overrideDeviceRestriction;
   }

   public void setOverrideDeviceRestriction(boolean overrideDeviceRestriction) {
      this.overrideDeviceRestriction = overrideDeviceRestriction;
   }

   public boolean isBypassPhoneIntro() {
      return this.bypassPhoneIntro;
   }

   public void setBypassPhoneIntro(boolean bypassPhoneIntro) {
      this.bypassPhoneIntro = bypassPhoneIntro;
   }

   public boolean isRequirePhonePassword() {
      return this.requirePhonePassword;
   }

   public void setRequirePhonePassword(boolean requirePhonePassword) {
      this.requirePhonePassword = requirePhonePassword;
   }

   public boolean isEscalationOverride() {
      return this.escalationOverride;
   }

   public void setEscalationOverride(boolean escalationOverride) {
      this.escalationOverride = escalationOverride;
   }

   public NotificationPriority getPriority() {
      return this.priority;
   }

   public void setPriority(NotificationPriority priority) {
      this.priority = priority;
   }

   public long getExpiration() {
      return this.expiration;
   }

   public void setExpiration(long expiration) {
      this.expiration = expiration;
   }

   /**
    * Returns the set held by this object itself, so changes a caller makes are seen by toString
    * and getSelectedVoiceMailOption.
    */
   public Set<RebScenarioVoiceMailOption> getVoiceMailOptions() {
      return this.voiceMailOptions;
   }

   /**
    * Stores the given reference as is; null is accepted, and getSelectedVoiceMailOption then
    * returns null.
    */
   public void setVoiceMailOptions(Set<RebScenarioVoiceMailOption> voiceMailOptions) {
      this.voiceMailOptions = voiceMailOptions;
   }

   public DurationDisplayType getExpirationUnit() {
      return this.expirationUnit;
   }

   public void setExpirationUnit(DurationDisplayType expirationUnit) {
      this.expirationUnit = expirationUnit;
   }

   
}
