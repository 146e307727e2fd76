/*
 * Carries a person's identity, name, site, time zone and language between layers, and turns lists
 * of such people into RecipientDescription entries. The display name is first and last name joined
 * by a space, and it drives both the recipient text and the ordering in compareTo. Labels for
 * toString and the recipient text come from the TEXT table, which is filled once at class load by
 * the XOR routine below.
 */
package com.quabelor.reb.client.user;

import com.mitebex.apex.model.view.RecipientDescription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonDTO implements Serializable, Comparable<PersonDTO>
{

   private static final long serialVersionUID = -4551146176575570473L;

   private Long id;

   private String userId;

   private String firstName;

   private String lastName;

   private String site;

   private String timeZoneName;

   private String languageName;

   private String encryptedUserUrl;

   /**
    * New instances count as deletable until setDeletable(false) is called.
    */
   private boolean deletable = true;

   // Encoded text used for the recipient description and toString
   private static final String[] TEXT = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
   };

   public PersonDTO()
   {}

   /**
    * Leaves id, userId, site, time zone and language null, but getDisplayName still works.
    */
   public PersonDTO(String pFirstName, String pLastName)
   {
      this.firstName = pFirstName;
      this.lastName = pLastName;
   }

   public PersonDTO(Long pId, String pUserId, String pFirstName, String pLastName, String pSite, String pTimeZoneName, String pLanguageName)
   {
      id = pId;
      userId = pUserId;
      firstName = pFirstName;
      lastName = pLastName;
      site = pSite;
      timeZoneName = pTimeZoneName;
      languageName = pLanguageName;
   }

   // Each character is XOR-ed with a repeating five-value key
   private static String decode(String pEncoded)
   {
      char[] chars = pEncoded.toCharArray();
      for(int i = 0; i < chars.length; i++)
      {
         int key;
         // The key cycles with the character position: positions 0, 5 and 10 use 25, position 6
         // uses 115 and position 9 falls to the default of 72.
         switch(i % 5)
         {
            case 0:
               key = 25;
               break;
            case 1:
               key = 115;
               break;
            case 2:
               key = 44;
               break;
            case 3:
               key = 97;
               break;
            default:
               key = 72;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      // intern returns the pooled instance, so equal decoded texts share one object.
      return new String(chars).intern();
   }

   /**
    * An empty list gives an empty result, a null list throws NullPointerException from the loop,
    * and output order follows input order.
    */
   public static List<RecipientDescription> convertToRecipientDescription(List<PersonDTO> pPersons)
   {

      List<RecipientDescription> recipients = new ArrayList();

      for(PersonDTO person : pPersons)
      {

         String displayName = person.getFirstName() + " " + person.getLastName();
         // The recipient text is the display name followed by TEXT[0] and the userId, so a null
         // userId shows as the word null.
         RecipientDescription recipient =
            new RecipientDescription(person.getId(), person.getUserId(), displayName + TEXT[0] + person.getUserId() + "");
         // The search text joins display name and userId with a space, so Ann Lee with alee gives
         // Ann Lee alee.
         recipient.setSearchableName(displayName + " " + person.getUserId());
         recipients.add(recipient);
      }

      return recipients;

   }

   /**
    * @return the id
    */
   public Long getId()
   {
      return id;
   }

   /**
    * @return the username/userId
    */
   public String getUserId()
   {
      return userId;
   }


   /**
    * @return the firstName
    */
   public String getFirstName()
   {
      return firstName;
   }


   /**
    * @return the lastName
    */
   public String getLastName()
   {
      return lastName;
   }


   public String getSite()
   {
      return site;
   }


   public String getTimeZoneName()
   {
      return timeZoneName;
   }


   public String getLanguageName()
   {
      return languageName;
   }


   /**
    * Built anew on each call, so it is never null, and a missing part shows as the word null, as
    * in Ann null.
    */
   public String getDisplayName()
   {
      return getFirstName() + " " + getLastName();
   }


   public String getEncryptedUserUrl()
   {
      return encryptedUserUrl;
   }


   public void setEncryptedUserUrl(String pEncryptedUserUrl)
   {
      encryptedUserUrl = pEncryptedUserUrl;
   }

   public boolean isDeletable()
   {
      return deletable;
   }

   public void setDeletable(boolean pDeletable)
   {
      deletable = pDeletable;
   }


   /**
    * {@inheritDoc}
    */
   @Override
   public String toString()
   {
      // Starts with TEXT[1], then puts each field on its own line after its TEXT label. The label
      // indexes do not follow field order, so any change to TEXT means checking each index here.
      StringBuilder sb = new StringBuilder(TEXT[1]);
      sb.append(TEXT[10]).append(id).append("\n");
      sb.append(TEXT[8]).append(encryptedUserUrl).append("\n");
      sb.append(TEXT[7]).append(firstName).append("\n");
      sb.append(TEXT[3]).append(lastName).append("\n");
      sb.append(TEXT[5]).append(getDisplayName()).append("\n");
      sb.append(TEXT[4]).append(userId).append("\n");
      sb.append(TEXT[9]).append(site).append("\n");
      sb.append(TEXT[6]).append(timeZoneName).append("\n");
      sb.append(TEXT[2]).append(languageName).append("\n");
      return sb.toString();
   }


   /**
    * Sorts by display name without regard to case, so ann lee and Ann Lee compare as 0 and Bob Ray
    * sorts after both. If this person's display name is null, it sorts after the other.
    */
   @Override
   public int compareTo(PersonDTO pPerson)
   {
      if(getDisplayName() == null && pPerson.getDisplayName() == null)
      {
         return 0;
      }
      if(getDisplayName() == null)
      {
         return 1;
      }
      return getDisplayName().compareToIgnoreCase(pPerson.getDisplayName());
   }
}
