/*
 * Reads and writes Site entities through Spring's Hibernate template and the current Hibernate
 * session: lookups by id, name, external key, cluster and organization, plus saving, merging,
 * deleting and editing a site's holiday set. All query text and named-parameter names come from
 * the shared static strings table and QUERY_ constants, which the static initializer fills through
 * decode before any method runs. Each write that goes through deleteSite(Site), saveOrUpdate or
 * saveOrUpdateSite then evicts one second-level cache collection keyed by the site's organization
 * id. getDefaultSite depends on setOriginalRootID having been called first; otherwise it queries
 * with 0.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.dao.SiteDAO;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.location.Cluster;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.location.Site;
import com.mitebex.apex.model.location.SiteStatus;
import com.mitebex.apex.model.time.Holiday;
import com.mitebex.apex.model.time.SiteHoliday;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class SiteDAOImpl extends HibernateDaoSupport implements SiteDAO
{
   /**
    * One proxy per instance, named after the runtime class; it builds the messages passed to the
    * thrown exceptions.
    */
   private LogProxy logProxy = new LogProxy( getClass() );
   /**
    * Root id that getDefaultSite binds into its query; it stays 0 until setOriginalRootID is
    * called.
    */
   private long originalRootID;
   
   /**
    * Shared table of HQL fragments and parameter names, indexed directly by the methods below, so
    * reordering entries changes which text each method uses.
    */
   private static final String[] strings;
   
   static {
      // The QUERY_ fields are declared further down, but Java allows this initializer to assign
      // them because it only writes them and never reads them.
      QUERY_ALL_SITE_IDS_IN_ORG = decode("");
      QUERY_BY_PRIMARY_CLUSTER = decode("");
      QUERY_CHECK_IF_SITE_NAME_EXISTS = decode("");
      QUERY_BY_SECONDARY_CLUSTER = decode("");
      strings = new String[] {
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode("")
      };
      QUERY_SITE_BY_ORIGINAL_ROOT = decode("");
      QUERY_FIND_BY_SITE_NAME = decode("");
      QUERY_FIND_BY_SITE_NAMES = decode("");
      QUERY_FIND_BY_EXTERNAL_KEY = decode("");
      QUERY_FIND_BY_SITES_WITH_GEOCODE = decode("");
   }
   
   public Site getSite( long id )
   {
      return (Site)getHibernateTemplate().get( Site.class, id );
   }

   public Collection<Long> getAllSiteIDsInOrg( long organizationID )
   {
      // The HQL selects ids rather than entities, so the unchecked list is returned as Long
      // values.
      Query hq = getSession().createQuery( QUERY_ALL_SITE_IDS_IN_ORG );
      hq.setParameter( strings[6], organizationID );
      return hq.list();
   }
   
   public Site getSiteByOrgName( long organizationID, String siteName )
   {
      List result = getHibernateTemplate().find( QUERY_FIND_BY_SITE_NAME, new Object[] { new Long(organizationID),siteName } );
      // Only the first match is returned, so a duplicate name in one organization yields whichever
      // row the query lists first.
      if (result.isEmpty())
         return null;
      else
         return (Site)result.get( 0 );
   }

   public List<Long> getSitesByNames(long organizationID, List<String> siteNames) {
      List<Long> retVal = new ArrayList<Long>();
      // With no names, the query is skipped and an empty list is returned, so an empty parameter
      // list is never bound; a null result also yields an empty list.
      if (!siteNames.isEmpty()) {
         Query hq = getSession().createQuery( QUERY_FIND_BY_SITE_NAMES );
         hq.setParameter( strings[6], organizationID );
         hq.setParameterList(strings[12], siteNames);
         List<Long> result = hq.list();
         if (result != null) {
            retVal.addAll(result);
         }
      }
      return retVal;
   }

   public Site getSiteByExternalKey( long organizationID, String externalKey )
   {
      Query hq = getSession().createQuery( QUERY_FIND_BY_EXTERNAL_KEY );
      hq.setParameter( strings[6], new Long(organizationID) );
      hq.setParameter( strings[11], externalKey );
      // uniqueResult returns null when nothing matches and throws if more than one row matches.
      return (Site)hq.uniqueResult();
   }
   
   public Site getDefaultSite()
   {
      Query hq = getSession().createQuery(QUERY_SITE_BY_ORIGINAL_ROOT);
      // If setOriginalRootID was never called, this binds 0.
      hq.setParameter(strings[10], getOriginalRootID());
      
      return (Site)hq.uniqueResult();
   }      

   public List<Site> getSitesForCluster( Cluster cluster )
   {
      // The two result lists are concatenated without removing duplicates, so a site matched by
      // both queries appears twice; this relies on find returning a mutable list.
      List<Site> siteList = getHibernateTemplate().find( QUERY_BY_PRIMARY_CLUSTER, cluster );
      siteList.addAll( getHibernateTemplate().find( QUERY_BY_SECONDARY_CLUSTER, cluster ) );
      
      return siteList;
   }   

   public void deleteSite( final Site site )
   {
      if (site == null)
         throw new AlarmPointCouldNotSaveOrUpdateException( getLogProxy().logString( LogMessages.INVALID_SITE_DEL ) );
      
      // The organization is read before the delete so its id is available for the cache eviction
      // that follows.
      final Organization org = site.getOrganization();
      getHibernateTemplate().delete(site);
       // evict 2nd level cache
      getSessionFactory().evictCollection(strings[9], org.getId());
   }

   public void saveOrUpdate(Site newSite)
   {
      if (newSite == null)
         throw new AlarmPointCouldNotSaveOrUpdateException( getLogProxy().logString( LogMessages.INVALID_SITE_PERSIST ) );
      
      final Organization org = newSite.getOrganization();

      getHibernateTemplate().saveOrUpdate(newSite);
       // evict 2nd level cache
      getSessionFactory().evictCollection(strings[9], org.getId());
   }   
   
   public void saveOrUpdateSite(final String siteID, Collection<Holiday> addHolidays,
                          Collection<Holiday> removeHolidays)
   {
      // A non-numeric siteID throws NumberFormatException, and an unknown id leaves site null,
      // which fails later at clearHolidays.
      final Site site = getSite(Long.parseLong(siteID));
      
      // Account for null values 
      Collection<Holiday> saveList = (addHolidays != null) ? addHolidays : new TreeSet<Holiday>();
      Collection<Holiday> deleteList = (removeHolidays != null) ? removeHolidays : new TreeSet<Holiday>();
      
      // This mutates the caller's addHolidays collection; a holiday present in both lists is
      // dropped. For example, add {A, B} with remove {B} leaves {A}.
      saveList.removeAll(deleteList);
      
      // The site's holidays are replaced by exactly saveList, so any holiday the site already held
      // but not passed in again is removed too; with both lists empty nothing changes.
      if (saveList.size() > 0 || deleteList.size() > 0)
      {
         site.clearHolidays();
         site.addHolidays(saveList);   
         
         final Organization org = site.getOrganization();
         saveOrUpdate(site);
          // evict 2nd level cache
         getSessionFactory().evictCollection(strings[9], org.getId());
      }
   }
   
   public List<Holiday> getSiteHolidays ( final Site site )
   {
      final StringBuffer sb = new StringBuffer(128);
      sb.append( strings[0] );
      sb.append( strings[1] );
      
      // The site is bound as the single positional parameter of the concatenated query.
      return getHibernateTemplate().find( sb.toString(), site );      
   }
   
   public Collection<Holiday> getAllAvailableSiteHolidays( final Site site)
   {
      // Holidays matching the site's organization and country
      final StringBuilder query = new StringBuilder(128);
      query.append(strings[16]);
      query.append(strings[19]);
      query.append(strings[17]);
      // A site without an address fails here with a NullPointerException.
      final Object[] paramList = new Object[] { site.getOrganization(), site.getAddress().getCountry()};
      
      final List<Holiday> availableHolidays = getHibernateTemplate().find(query.toString(),paramList);
      
      // Second, parameterless query; its results are prepended to the first
      final StringBuilder sb = new StringBuilder(56);
      sb.append(strings[18]);
      final List<Holiday> siteHolidays = getHibernateTemplate().find(sb.toString());
      siteHolidays.addAll(availableHolidays);
      
      // The TreeSet sorts by Holiday's ordering and collapses entries that compare equal, so a
      // holiday returned by both queries is kept once.
      return new TreeSet<Holiday>(siteHolidays);  // These are sorted as they are stored in a TreeSet
   }
   
   public void addSiteHoliday ( SiteHoliday holiday, String siteID )
   {
      // This only links the holiday to the site in memory; nothing is saved here, and null
      // arguments are ignored.
      if (holiday != null && siteID != null)
         holiday.setSite(getSite(Long.parseLong(siteID)));
   }
   
   public void removeSiteHoliday ( SiteHoliday holiday )
   {
      getHibernateTemplate().delete( holiday );
   }
   
   public void addHolidays ( String siteID, Collection<Holiday> holidays )
   {
      Site site = getSite(Long.parseLong(siteID));
      
      // The site's back-reference is set only on SiteHoliday instances; other Holiday types are
      // added without it, and nothing is saved here.
      site.addHolidays(holidays);
      
      for (Holiday holiday : holidays) {
         if (holiday instanceof SiteHoliday)
         {
            ( (SiteHoliday)holiday ).setSite(site);
         }
      }
   }
   
   public Site mergeSite(Site newSite)
   {
      if (newSite == null)
         throw new AlarmPointInvalidArgumentException( getLogProxy().logString( LogMessages.INVALID_SITE_MERGE ) );
      
      // Hibernate returns a managed copy, so callers must use the returned Site rather than
      // newSite.
      return (Site)getHibernateTemplate().merge(newSite);
   }

   public boolean checkIfSiteNameExists(String siteName, Long siteId, Long organizationId)
   {
      if (StringUtility.isEmptyString(siteName))
         throw new AlarmPointInvalidArgumentException( getLogProxy().logString( LogMessages.INVALID_SITE_NAME ) );
      else if (siteId == null)
         throw new AlarmPointInvalidArgumentException( getLogProxy().logString( LogMessages.INVALID_SITE_ID ) );
      else if (organizationId == null)
         throw new AlarmPointInvalidArgumentException( getLogProxy().logString( LogMessages.INVALID_COMPANY_ID ) );
         
      final Query query = getSession().createQuery(QUERY_CHECK_IF_SITE_NAME_EXISTS);
      // These are positional parameters, so the order must match the placeholders in
      // QUERY_CHECK_IF_SITE_NAME_EXISTS.
      query.setParameter(0, siteName);
      query.setParameter(1, siteId);
      query.setParameter(2, organizationId);
      
      final Long countLong = (Long)query.uniqueResult();
       
      // A null count and a count of 0 both mean the name is not taken.
      if (countLong != null && countLong >= 1L)
         return true;
      else
         return false;
   }   
   
   private LogProxy getLogProxy()
   {
      return logProxy;
   }

   public long getOriginalRootID()
   {
      return originalRootID;
   }

   public void setOriginalRootID(long originalRootID)
   {
      this.originalRootID = originalRootID;
   }
   /**
    * These are assigned once in the static initializer; the ones not declared final could be
    * reassigned at run time.
    */
   private static final String QUERY_ALL_SITE_IDS_IN_ORG;
   
   private static final String QUERY_CHECK_IF_SITE_NAME_EXISTS;
   private static String QUERY_FIND_BY_SITE_NAME;
   private static String QUERY_FIND_BY_SITE_NAMES;
   private static String QUERY_FIND_BY_EXTERNAL_KEY;
   private static String QUERY_SITE_BY_ORIGINAL_ROOT;

   private static final String QUERY_BY_PRIMARY_CLUSTER;

   private static final String QUERY_BY_SECONDARY_CLUSTER;
   private static String QUERY_FIND_BY_SITES_WITH_GEOCODE;

   public List<Site> getSitesWithGeocode(long organizationID) {
      Query hq = getSession().createQuery( QUERY_FIND_BY_SITES_WITH_GEOCODE );
      hq.setParameter( strings[6], organizationID );
      // Only sites with ACTIVE status are matched.
      hq.setParameter( strings[13], SiteStatus.ACTIVE);
      return hq.list();
   }
   public List<Site> findSitesNotMatchingExternalKeys(long organizationID, List<String> externalKeys) {
      // break up external keys into groups of 1000
      List<List<String>> externalKeysPartitions = splitList(externalKeys, 1000);

      String hql = strings[4];
      // With no keys, only the base query is used and no list parameters are bound.
      if (!externalKeys.isEmpty()) {
         hql += strings[3];
         
         for (int i = 0, offset = externalKeysPartitions.size(); i < offset; ++i) {
            if (i > 0) {
               hql += strings[7];
            }
            // One clause is appended per partition, tagged with its index i, so the clause for
            // partition 0 has no separator before it.
            hql += strings[5] + i + strings[8];
         }
      }
      hql += "";

      Query hq = getSession().createQuery(hql);
      hq.setLong(strings[6], organizationID);
      for (int i = 0, offset = externalKeysPartitions.size(); i < offset; ++i) {
         // Partition i is bound under a name ending in i, in the same order the loop above
         // appended the clauses.
         hq.setParameterList(strings[2] + i, externalKeysPartitions.get(i));
      }
      
      return hq.list();
   }
   
   public boolean hasPersons(Site site) {
      String sql = strings[20];
      Query query = getSession().createQuery(sql);
      query.setLong(strings[15], site.getId());
      // True when the count returned by the query is greater than zero.
      return ((Long) query.uniqueResult()).longValue() > 0;
   }

   public boolean deleteSite(long siteId) {
      String sql = 
         strings[14];
      // A bulk HQL statement; it returns true only when exactly one row was affected, and unlike
      // deleteSite(Site) it evicts no cache collection.
      return getSession().createQuery(sql).setParameter(strings[15], siteId).executeUpdate() == 1;
   }
   
   private <T> List<List<T>> splitList(List<T> list, int maxSize) {
      List<List<T>> lists = new ArrayList<List<T>>();
      
      // Slices the list into consecutive subList views of at most maxSize. With 2500 items and
      // maxSize 1000, the views cover [0,1000), [1000,2000) and [2000,2500); an empty list gives
      // no views.
      int sizeLeft = list.size();
      int iterator = 0;
      while (sizeLeft != 0) {
         int toPosition;
         if (sizeLeft >= maxSize) {
            toPosition = iterator + maxSize;
         } else {
            toPosition = iterator + sizeLeft;
         }
         // subList returns views backed by the input, so the input must not be structurally
         // changed while the partitions are in use.
         lists.add(list.subList(iterator, toPosition));
         sizeLeft -= (toPosition - iterator);
         iterator += (toPosition - iterator);
      }
      
      return lists;
   }

   // strings are stored XOR-encoded with a rotating five-value key
   private static String decode(String s)
   {
      char[] chars = s.toCharArray();
      // A one-character input is XORed once here and once more by the loop with the position-0
      // key.
      if (chars.length == 1)
         chars[0] ^= 0x1A;
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0: key = 0x5E; break;
            case 1: key = 0x26; break;
            case 2: key = 0x45; break;
            case 3: key = 0x7F; break;
            default: key = 0x1A; break;
         }
         chars[i] ^= key;
      }
      // Interning lets equal decoded results share one String instance.
      return new String(chars).intern();
   }
}
