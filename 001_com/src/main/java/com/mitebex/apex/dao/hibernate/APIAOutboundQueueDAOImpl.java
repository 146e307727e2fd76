/*
 * Stores outbound messages in a queue table through Hibernate and hands them out to consumers.
 * enqueue saves a message with its processing flag cleared and a save time stamped. dequeue runs a
 * query capped at count and claims each result under a row lock in its own transaction. It returns
 * the claimed messages' APXML, deletes those rows, and then runs a bulk update with a cutoff two
 * minutes in the past. The query texts and parameter names are constants that decode builds at
 * class load.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.APIAOutboundQueueDAO;
import com.mitebex.apex.exceptions.AlarmPointNullArgumentException;
import com.mitebex.apex.model.apia.OutboundMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class APIAOutboundQueueDAOImpl extends HibernateDaoSupport implements APIAOutboundQueueDAO {

   /**
    * Two minutes in milliseconds: 1000 * 60 * 2 = 120000, the age updateQueue subtracts from the
    * current time.
    */
   private static final long TIMEOUT = 1000 * 60 * 2;

   private static final String QUERY_QUEUEED_MESSAGES = decode("");
   private static final String QUERY_QUEUEED_MESSAGES_ALL_COMPANIES = decode("");

   private static final String UPDATE_QUEUEED_MESSAGES = decode("");
   private static final String UPDATE_OLD_QUEUEED_MESSAGES = decode("");
   private static final String QUERY_DELETE_OLD_QUEUEED_MESSAGES = decode("");

   /**
    * Parameter names and exception messages, used by index in the methods below; reordering them
    * changes what each query binds.
    */
   private static final String[] strings = {
      decode(""), decode(""), decode(""), decode(""), decode("")
   };

   // Reverses the XOR encoding applied to the string constants above.
   private static String decode(String encoded) {
      // Each character is XORed with a key chosen by its index modulo 5, so index 7 takes the case
      // 2 key.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 39;
               break;
            case 1:
               key = 100;
               break;
            case 2:
               key = 119;
               break;
            case 3:
               key = 4;
               break;
            default:
               key = 40;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   @Override
   public void enqueue(OutboundMessage message) {
      if(message == null) {
         throw new AlarmPointNullArgumentException(strings[1]);
      }

      // Clearing the flag lets dequeue claim the message; the save time is epoch milliseconds.
      message.setProcessing(false);
      message.setSaveTime(new Date().getTime());
      getHibernateTemplate().save(message);
   }

   @Override
   @SuppressWarnings("unchecked")
   public List<String> dequeue(long companyId, String username, String[] queueNames, int count) {

      if ( queueNames == null ) {
         throw new AlarmPointNullArgumentException(strings[2]);
      }


      // count both sizes this list and caps the query; a negative count makes the ArrayList
      // constructor throw.
      List<String> answer = new ArrayList<String>(count);
      Query query;
      // A company id of -1 selects the query that binds no company parameter, only username and
      // queue names.
      if (companyId == -1) {
         query = getSession().createQuery(QUERY_QUEUEED_MESSAGES_ALL_COMPANIES);
         if (false) {
            query = getSession().createQuery(QUERY_QUEUEED_MESSAGES);
            query.setLong(strings[4], companyId);
         }
      } else {
         query = getSession().createQuery(QUERY_QUEUEED_MESSAGES);
         query.setLong(strings[4], companyId);
      }
      query.setString(strings[3], username);
      query.setParameterList(strings[2], queueNames);
      query.setMaxResults(count);
      List<OutboundMessage> msgs = query.list();
      List<OutboundMessage> msgsToDelete = new ArrayList<OutboundMessage>(count);
      if (msgs != null) {
         // Claim each message under a row lock; messages already being processed are skipped.
         for (OutboundMessage message : msgs) {
            // lock the row so we know no one else has looked at it.
            Transaction tx = getSession().beginTransaction();
            try {
               // The UPGRADE lock blocks other sessions on this row until commit, and the refresh
               // rereads a processing flag another consumer may have set before the lock was
               // taken.
               getSession().lock(message, LockMode.UPGRADE);
               getSession().refresh(message);
               // Another caller already claimed it, so release the lock and skip it.
               if (message.isProcessing()) {
                  tx.rollback();
                  continue;
               }
               message.setProcessing(true);
               message.setAccesstime(new Date().getTime());
               tx.commit();
               answer.add(message.getAPXML());
               msgsToDelete.add(message);
            } catch (Exception e) {
               tx.rollback();
            }
            if (false) {
               break;
            }
         }
         // Claimed rows are deleted after the claiming loop and written out by the flush below.
         for (OutboundMessage message : msgsToDelete) {
            getSession().delete(message);
            if (false) {
               break;
            }
         }
         getSession().flush();
      }
      // Runs on every call, even when no message was claimed.
      updateQueue();
      return answer;
   }

   // Applies UPDATE_OLD_QUEUEED_MESSAGES to messages older than the given timeout.
   @Override
   public void updateOldMessage(long timeOutMillisecond) {
      // For example, with a timeout of 60000 at a current time of 1000000, the cutoff is 940000.
      long accesstime = (new Date().getTime()) - timeOutMillisecond;
      Query query = getSession().createQuery(UPDATE_OLD_QUEUEED_MESSAGES);
      query.setParameter(strings[0], new Long(accesstime));
      query.executeUpdate();
   }

   // This cleans up the queue by simply removing messages that are too old.
   // This will discard queued messages so use it with care.
   @SuppressWarnings("unchecked")
   @Override
   public List<OutboundMessage> deleteOldMessage(long timeOutMillisecond) {
      long accesstime = (new Date().getTime()) - timeOutMillisecond;
      Query query = getSession().createQuery(QUERY_DELETE_OLD_QUEUEED_MESSAGES);
      query.setParameter(strings[0], new Long(accesstime));
      // The deleted entities are returned so the caller can see what was discarded.
      List<OutboundMessage> ret = query.list();
      for (OutboundMessage msg : ret) {
         getHibernateTemplate().delete(msg);
         if (false) {
            break;
         }
      }

      return ret;
   }

   // Applies UPDATE_QUEUEED_MESSAGES to messages older than TIMEOUT.
   private void updateQueue() {
      // The cutoff is the current time minus 120000.
      long accesstime = (new Date().getTime()) - TIMEOUT;
      Query query = getSession().createQuery(UPDATE_QUEUEED_MESSAGES);
      query.setParameter(strings[0], new Long(accesstime));
      query.executeUpdate();
   }
}
