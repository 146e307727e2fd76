/*
 * Holds one site's editable fields plus the choice lists a site form offers, each mapping display
 * text to an id, with countries also indexed by country code. SiteValidator reads the name, id,
 * orgId, status and currentUserSiteId fields to check the form. The id, status and personCount
 * fields start at sentinel values until a caller sets them. The getters return the live maps, and
 * the add methods fill them.
 */
package com.mitebex.apex.model.location.dto;

import com.mitebex.apex.model.Status;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SiteDTO implements Serializable
{
	private static final long serialVersionUID = -2074158313814624869L;

	/**
	 * -1 marks a site without a stored id; SiteValidator passes it as the id to skip in the
	 * duplicate-name check, and because currentUserSiteId defaults to 0 a fresh form does not
	 * match the own-site rule.
	 */
	private long id = -1;
	private String name;
	/**
	 * New sites start INACTIVE; SiteValidator rejects INACTIVE when currentUserSiteId equals id,
	 * so an edit of the user's own site must carry another status.
	 */
	private Status status = Status.INACTIVE;
	private long orgId;
	private long selectedOrgLanguageId;
	private long selectedCountryId;
	private long selectedOrgTimeZoneId;
	private long selectedOrgClusterId;
	private String addressLine1;
	private String addressLine2;
	private String city;
	private String region;
	private String mailCode;
	private String latitude;
	private String longitude;
	
	/**
	 * Stays -1 until setPersonCount is called.
	 */
	private long personCount = -1;
	
	/**
	 * Compared with id by SiteValidator; for example 12 and 12 with status INACTIVE yields an
	 * error.
	 */
	private long currentUserSiteId;
	
	// TreeMap keeps the entries sorted by their String keys.
	private TreeMap<String, Long> languages = new TreeMap<>();
	private TreeMap<String, Long> countries = new TreeMap<>();
	private TreeMap<String, Long> timezones = new TreeMap<>();
	private TreeMap<String, Long> clusters = new TreeMap<>();
	/**
	 * Keyed by country code rather than name and unsorted; addCountry fills it together with
	 * countries.
	 */
	private Map<String, Long> countryCodeIdMap = new HashMap<>();
	
	/**
	 * @return the id
	 */
	public long getId()
	{
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(long id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	
	public Status getStatus()
	{
		return status;
	}
	public void setStatus(Status status)
	{
		this.status = status;
	}
	
	public long getOrgId()
	{
		return orgId;
	}
	public void setOrgId(long orgId)
	{
		this.orgId = orgId;
	}
	
	public long getSelectedOrgLanguageId()
	{
		return selectedOrgLanguageId;
	}
	public void setSelectedOrgLanguageId(long selectedOrgLanguageId)
	{
		this.selectedOrgLanguageId = selectedOrgLanguageId;
	}
	
	public long getSelectedCountryId()
	{
		return selectedCountryId;
	}
	public void setSelectedCountryId(long selectedCountryId)
	{
		this.selectedCountryId = selectedCountryId;
	}
	
	public long getSelectedOrgTimeZoneId()
	{
		return selectedOrgTimeZoneId;
	}
	public void setSelectedOrgTimeZoneId(long selectedOrgTimeZoneId)
	{
		this.selectedOrgTimeZoneId = selectedOrgTimeZoneId;
	}
	
	public long getSelectedOrgClusterId()
	{
		return selectedOrgClusterId;
	}
	public void setSelectedOrgClusterId(long selectedOrgClusterId)
	{
		this.selectedOrgClusterId = selectedOrgClusterId;
	}
	
	public String getAddressLine1()
	{
		return addressLine1;
	}
	public void setAddressLine1(String addressLine1)
	{
		this.addressLine1 = addressLine1;
	}
	
	public String getAddressLine2()
	{
		return addressLine2;
	}
	public void setAddressLine2(String addressLine2)
	{
		this.addressLine2 = addressLine2;
	}
	
	public String getCity()
	{
		return city;
	}
	public void setCity(String city)
	{
		this.city = city;
	}
	
	public String getRegion()
	{
		return region;
	}
	public void setRegion(String region)
	{
		this.region = region;
	}
	
	public String getMailCode()
	{
		return mailCode;
	}
	public void setMailCode(String mailCode)
	{
		this.mailCode = mailCode;
	}
	
	public String getLatitude()
	{
		return latitude;
	}
	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}
	
	public String getLongitude()
	{
		return longitude;
	}
	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}
	
	/**
	 * Returns the live map, so a caller's changes show up in this DTO.
	 */
	public TreeMap<String, Long> getLanguages()
	{
		return languages;
	}
	/**
	 * A repeated description replaces the earlier id, as TreeMap.put does; a null description
	 * throws NullPointerException under natural ordering.
	 */
	public void addLanguage(String langDesc, Long id)
	{
		languages.put(langDesc, id);
	}

	public TreeMap<String, Long> getCountries()
	{
		return countries;
	}
	
	public Map<String, Long> getCountryCodeIdMap()
	{
		return countryCodeIdMap;
	}
	
	/**
	 * Stores one id under two keys so both lookups agree; for example name "France", code "FR" and
	 * id 5 give countries {France=5} and countryCodeIdMap {FR=5}.
	 */
	public void addCountry(CountryDTO country)
	{
		countries.put(country.getName(), country.getId());
		countryCodeIdMap.put(country.getCountryCode(), country.getId());
	}
	
	public TreeMap<String, Long> getTimezones()
	{
		return timezones;
	}
	public void addTimezone(String timeZoneDesc, Long id)
	{
		timezones.put(timeZoneDesc, id);
	}
	
	public TreeMap<String, Long> getClusters()
	{
		return clusters;
	}
	public void addCluster(String clusterDesc, Long id)
	{
		clusters.put(clusterDesc, id);
	}
	
	
	public long getPersonCount()
	{
		return personCount;
	}
	public void setPersonCount(long personCount)
	{
		this.personCount = personCount;
	}
	
  public long getCurrentUserSiteId()
  {
    return currentUserSiteId;
  }
  public void setCurrentUserSiteId(long currentUserSiteId)
  {
    this.currentUserSiteId = currentUserSiteId;
  }
}
