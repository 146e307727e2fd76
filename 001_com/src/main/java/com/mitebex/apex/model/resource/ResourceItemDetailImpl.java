package com.mitebex.apex.model.resource;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.DurableModelObject;
import com.mitebex.apex.model.LogMessages;
import com.mitebex.foundation.log.LogProxy;
import com.mitebex.foundation.utility.StringUtility;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.collections.CollectionUtils;

/**
 * The core Resource object. This record will map back to
 * the base resource record. All other properties will come from the
 * number of ResourceItem objects.
 */
public class ResourceItemDetailImpl extends AlarmPointModelObject
	implements ResourceItemDetail, DurableModelObject
{
	// Serial Version UID
	private static final long serialVersionUID = -6020856835360322855L;

	/** Resource item type */
	private ResourceItemType resourceItemType;

	/** Organization ID */
	private long orgId;

	/** Event domain */
	private String eventDomain;

	/** Recording phrase / Filename */
	private String recordingPhrase;

	/** Resource identifier / filename */
	private String resourceIdentifier;

	/** Description */
	private String description;

	/** Is the resource cacheable (or from database) */
	private boolean isCacheable;

	/** Is the resource transient */
	private boolean isTransient;

	/** Last date the resource item was updated */
	private Date lastUpdated;

	/** The resource items. */
	private Set<ResourceItem> items;

	/** For deleted item -- Saves the ID for pre-delete functions. */
	private long deletedId = -1;

	/** Decoded string table */
	private static final String[] STRINGS;

	// Builds the string table by XOR-decoding each entry in turn
	static
	{
		final String[] table = new String[8];
		String[] target = table;
		int index = 0;
		String encoded = "";
		int next = -1;
		outer: while (true)
		{
			final int current = next;
			final char[] chars = encoded.toCharArray();
			final int len = chars.length;
			int pos = 0;
			boolean decoded = len > 1;
			while (true)
			{
				if (!decoded)
				{
					char[] buffer = chars;
					int at = pos;
					while (true)
					{
						final char c = buffer[at];
						int key;
						switch (pos % 5)
						{
							case 0:
								key = 15;
								break;
							case 1:
								key = 107;
								break;
							case 2:
								key = 112;
								break;
							case 3:
								key = 96;
								break;
							default:
								key = 78;
								break;
						}
						buffer[at] = (char) (c ^ key);
						pos++;
						if (len != 0)
						{
							break;
						}
						buffer = chars;
						at = len;
					}
					decoded = true;
					continue;
				}
				if (len <= pos)
				{
					final String value = new String(chars).intern();
					switch (current)
					{
						case 0:
							target[index] = value;
							target = table;
							index = 2;
							encoded = "";
							next = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = table;
							index = 3;
							encoded = "";
							next = 2;
							continue outer;
						case 2:
							target[index] = value;
							target = table;
							index = 4;
							encoded = "";
							next = 3;
							continue outer;
						case 3:
							target[index] = value;
							target = table;
							index = 5;
							encoded = "";
							next = 4;
							continue outer;
						case 4:
							target[index] = value;
							target = table;
							index = 6;
							encoded = "";
							next = 5;
							continue outer;
						case 5:
							target[index] = value;
							target = table;
							index = 7;
							encoded = "";
							next = 6;
							continue outer;
						case 6:
							target[index] = value;
							STRINGS = table;
							break outer;
						default:
							target[index] = value;
							target = table;
							index = 1;
							encoded = "";
							next = 0;
							continue outer;
					}
				}
				decoded = false;
			}
		}
	}

	/**
	 * Creates a new resource item detail with an unset (zero) ID
	 */
	public ResourceItemDetailImpl()
	{
		setId(0L);
	}

	/**
	 * Asks whether the item is new
	 */
	public boolean isNew()
	{
		return getId() == 0;
	}

	/**
	 * Returns the unique identifier. We use the ID as the unique identifier
	 */
	public Long getUniqueIdentifier()
	{
		return getId();
	}

	/**
	 * Returns the description
	 */
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * Sets the description
	 * Must be <= 200 characters.
	 */
	public void setDescription(String description)
	{
		// Description has a max length of 200 characters
		checkLength(STRINGS[2], description, null, 200);

		// Set the description
		this.description = description;
	}

	/**
	 * Returns the event domain
	 */
	public String getEventDomain()
	{
		return this.eventDomain;
	}

	/**
	 * Sets the event domain for this resource item
	 */
	public void setEventDomain(String eventDomain)
	{
		this.eventDomain = eventDomain;
	}

	/**
	 * Returns the recording phrase
	 */
	public String getRecordingPhrase()
	{
		return this.recordingPhrase;
	}

	/**
	 * Sets the recording phrase for this resource item.
	 * Recording phrase is 0 to 100 characters and must match the allowed pattern.
	 */
	public void setRecordingPhrase(String recordingPhrase)
	{
		checkLength(STRINGS[7], recordingPhrase, 0, 100);
		checkRegex(STRINGS[7], recordingPhrase, STRINGS[6]);

		this.recordingPhrase = recordingPhrase;
	}

	/**
	 * Returns the resource identifier
	 */
	public String getResourceIdentifier()
	{
		return this.resourceIdentifier;
	}

	public void setResourceIdentifier(String resourceIdentifier)
	{
		this.resourceIdentifier = resourceIdentifier;
	}

	/**
	 * Asks if the item is cacheable
	 */
	public boolean isCacheable()
	{
		return this.isCacheable;
	}

	/**
	 * Sets the cacheable flag
	 */
	public void setCacheable(boolean isCacheable)
	{
		this.isCacheable = isCacheable;
	}

	/**
	 * Asks if the item is transient
	 */
	public boolean isTransient()
	{
		return this.isTransient;
	}

	/**
	 * Sets the transient flag
	 */
	public void setTransient(boolean isTransient)
	{
		this.isTransient = isTransient;
	}

	/**
	 * Returns the last date the resource item was updated
	 */
	public Date getLastUpdated()
	{
		return this.lastUpdated;
	}

	/**
	 * Sets the date the resource item was last updated
	 */
	public void setLastUpdated(Date lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}

	/**
	 * Returns the set of resource items
	 */
	public Set<ResourceItem> getItems()
	{
		if (this.items == null)
		{
			this.items = new HashSet<ResourceItem>();
		}

		return this.items;
	}

	/**
	 * Returns the resource items in a sorted order
	 */
	public SortedSet<ResourceItem> getSortedItems()
	{
		final SortedSet<ResourceItem> sortItems;
		final Comparator<ResourceItem> comparator;

		comparator = new ResourceItemImpl.DefaultResourceItemComparator();
		sortItems = new TreeSet<ResourceItem>(comparator);
		sortItems.addAll(this.getItems());

		return sortItems;
	}

	/**
	 * Sets the set of resource items
	 */
	public void setItems(Set<ResourceItem> items)
	{
		this.items = items;
	}

	/**
	 * Adds a resource item
	 */
	public void addItem(ResourceItem item)
	{
		this.getItems().add(item);
	}

	/**
	 * Gets the event domain that this resource item falls under
	 */
	public String getEventDomainName()
	{
		// If the event domain is defined, then return it
		if (this.getEventDomain() != null)
		{
			return this.getEventDomain();
		}

		// If there is an organization ID defined, then this is a common event domain
		if (this.getOrgId() != 0)
		{
			return STRINGS[1];
		}

		// Global event domain
		return STRINGS[5];
	}

	/**
	 * Asks if the resource item falls under the common event domain
	 * @see com.mitebex.apex.model.resource.ResourceItemDetail#getEventDomainName()
	 */
	public boolean isCommon()
	{
		return (this.getEventDomainName() == STRINGS[1]);
	}

	/**
	 * Asks if the resource item falls under the global event domain
	 * @see com.mitebex.apex.model.resource.ResourceItemDetail#getEventDomainName()
	 */
	public boolean isGlobal()
	{
		return (this.getEventDomainName() == STRINGS[5]);
	}

	/**
	 * Returns a collection of languages that this resource item has been recorded
	 * in.
	 * @return <code>Collection<code> of recorded language codes.
	 */
	public SortedSet<String> getRecordedLanguages()
	{
		ResourceSetType resourceSetType;
		final SortedSet<String> languages=new TreeSet<String>();

		for (final ResourceItem resourceItem : this.getItems())
		{
			resourceSetType = ResourceSetType.valueOf(resourceItem
					.getResourceSet().getType());

			// If the type is a voice file then get the language
			if (resourceSetType.getVoiceLanguage() != null)
			{
				languages.add(resourceSetType.getVoiceLanguage());
			}
		}

		return languages;
	}

	/**
	 * Returns a collection of language codes that this resources has available
	 * to it that matches the collection passed in. The search value is most
	 * likely the preferred user recipient language.
	 * @param searchCriteria
	 *            <code>Collection<code> of string-based language codes 
	 * to cross-reference.
	 * @return <code>Collection<code> containing the valid cross-referenced 
	 * language codes for this resource.
	 */
	public SortedSet<String> getValidLanguages(Collection<String> searchCriteria)
	{
		SortedSet<String> languages;

		// Intersection of the list of languages that the resource HAS
		// and the languages that have been asked against
		languages = new TreeSet<String>(CollectionUtils.intersection(
				this.getRecordedLanguages(), searchCriteria));

		return languages;
	}

	/**
	 * Gets base file name, it will strip off the file extension.
	 */
	public String getBaseFileName()
	{
		String fileName;
		int idx;

		// Get the resource identifier
		fileName = this.getResourceIdentifier();
		if (fileName == null)
		{
			return null;
		}

		// Strip out the extension, if it exists
		idx = fileName.toUpperCase().indexOf(STRINGS[0]);
		if (idx > -1)
		{
			fileName = fileName.substring(0, idx);
		}

		return fileName;
	}

	/**
	 * Sets the base file name for the resource. The file extension is
	 * appended to form the resource identifier if it is missing.
	 * @param baseFileName the base file name to set.
	 */
	public void setBaseFileName(String baseFileName)
	{
		String fileName;

		// Base file name has limit to 200 characters
		checkLength(STRINGS[4], baseFileName, null, 200);

		// Base file name has specific rules for characters
		checkRegex(STRINGS[4], baseFileName, STRINGS[3]);

		// If the base file name does not end with the extension, then add it on to the end
		fileName = baseFileName;
		if (!fileName.toUpperCase().endsWith(STRINGS[0]))
		{
			fileName += STRINGS[0].toLowerCase();
		}

		// Set the resource identifier
		this.setResourceIdentifier(fileName);
	}

	/**
	 * Returns a Resource Detail Comparator based on UniqueId.
	 */
	public static Comparator<ResourceItemDetailImpl> getUniqueIdComparator()
	{
		return new UniqueIdComparator();
	}

	/**
	 * Returns a Resource Detail Comparator based on Event Domain.
	 */
	public static Comparator<ResourceItemDetailImpl> getEventDomainComparator()
	{
		return new EventDomainComparator();
	}

	/**
	 * Returns a Resource Detail Comparator based on Recording Phrase.
	 */
	public static Comparator<ResourceItemDetailImpl> getPhraseComparator()
	{
		return new RecordingPhraseComparator();
	}

	/**
	 * Returns a Resource Detail Comparator based on File Name.
	 */
	public static Comparator<ResourceItemDetailImpl> getFileNameComparator()
	{
		return new FileNameComparator();
	}

	/**
	 * Returns a Resource Detail Comparator based on Description.
	 */
	public static Comparator<ResourceItemDetailImpl> getDescriptionComparator()
	{
		return new DescriptionComparator();
	}

	/**
	 * Compares ResourceItemDetailImpl objects by their unique identifier.
	 */
	public static class UniqueIdComparator implements
			Comparator<ResourceItemDetailImpl>
	{

		static LogProxy proxy = new LogProxy(UniqueIdComparator.class);

		/**
		 * Standard class constructor.
		 */
		public UniqueIdComparator()
		{
			super();
		}

		/**
		 * "Compares" 2 ResourceItemDetailImpl objects by their unique
		 * identifier
		 * 
		 * @param object0
		 *            ResourceItemDetailImpl, must not be null.
		 * @param object1
		 *            ResourceItemDetailImpl, must not be null.
		 * @return standard
		 *         <code>java.util.Comparator.compare(Object, Object)</code>
		 *         return code.
		 * @throws ClassCastException
		 *             If either object is null
		 * @see java.util.Comparator#compare(java.lang.Object,
		 *      java.lang.Object)
		 */
		public int compare(ResourceItemDetailImpl object0,
				ResourceItemDetailImpl object1) throws ClassCastException
		{
			if ((object0 == null) || (object1 == null))
			{
				throw new ClassCastException(proxy.logString(
						LogMessages.INVALID_RESD_COMPARE));
			}

			return (object0.getUniqueIdentifier().compareTo(object1
					.getUniqueIdentifier()));

		}

	}

	/**
	 * Compares ResourceItemDetailImpl objects by their event domain.
	 */
	public static class EventDomainComparator implements
			Comparator<ResourceItemDetailImpl>
	{
		static LogProxy proxy = new LogProxy(EventDomainComparator.class);

		/**
		 * Standard class constructor.
		 */
		public EventDomainComparator()
		{
			super();
		}

	/**
	 * "Compares" 2 ResourceItemDetailImpl objects by their event domain
	 * Sorts in Caseless fashion :)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(ResourceItemDetailImpl object0, ResourceItemDetailImpl object1) throws ClassCastException
	{
		if ((object0 == null) || (object1 == null))
		{
				throw new ClassCastException(proxy.logString(LogMessages.INVALID_RESD_COMPARE));
		}

		return (object0.getEventDomainName()
				.compareToIgnoreCase(object1.getEventDomainName()));
		}
	}

	/**
	 * Compares ResourceItemDetailImpl objects by their recording phrase.
	 */
	public static class RecordingPhraseComparator implements
			Comparator<ResourceItemDetailImpl>
	{
		static LogProxy proxy = new LogProxy(RecordingPhraseComparator.class);

		/**
		 * Standard class constructor.
		 */
		public RecordingPhraseComparator()
		{
			super();
		}

		/**
		 * "Compares" 2 ResourceItemDetailImpl objects by their recording
		 * phrase.
		 * 
		 * @param object0
		 *            ResourceItemDetailImpl, must not be null.
		 * @param object1
		 *            ResourceItemDetailImpl, must not be null.
		 * @return standard
		 *         <code>java.util.Comparator.compare(Object, Object)</code>
		 *         return code.
		 * @throws ClassCastException
		 *             If either object is null
		 * @see java.util.Comparator#compare(java.lang.Object,
		 *      java.lang.Object)
		 */
		public int compare(ResourceItemDetailImpl object0,
				ResourceItemDetailImpl object1) throws ClassCastException
		{
			if ((object0 == null) || (object1 == null))
			{
				throw new ClassCastException(proxy.logString(
						LogMessages.INVALID_RESD_COMPARE));
			}

			return (object0.getRecordingPhrase()
					.compareToIgnoreCase(object1.getRecordingPhrase()));
		}
	}

	/**
	 * Compares ResourceItemDetailImpl objects by their resource identifier.
	 */
	public static class FileNameComparator implements
			Comparator<ResourceItemDetailImpl>
	{
		static LogProxy proxy = new LogProxy(FileNameComparator.class);

		/**
		 * Standard class constructor.
		 */
		public FileNameComparator()
		{
			super();
		}

		/**
		 * "Compares" 2 ResourceItemDetailImpl objects by their resource
		 * identifier.
		 * 
		 * @param object0
		 *            ResourceItemDetailImpl, must not be null.
		 * @param object1
		 *            ResourceItemDetailImpl, must not be null.
		 * @return standard
		 *         <code>java.util.Comparator.compare(Object, Object)</code>
		 *         return code.
		 * @throws ClassCastException
		 *             If either object is null
		 * @see java.util.Comparator#compare(java.lang.Object,
		 *      java.lang.Object)
		 */
		public int compare(ResourceItemDetailImpl object0,
				ResourceItemDetailImpl object1) throws ClassCastException
		{
			if ((object0 == null) || (object1 == null))
			{
				throw new ClassCastException(proxy.logString(
						LogMessages.INVALID_RESD_COMPARE));
			}

			return (object0.getResourceIdentifier()
					.compareToIgnoreCase(object1.getResourceIdentifier()));
		}
	}

	/**
	 * Compares ResourceItemDetailImpl objects by their description.
	 */
	public static class DescriptionComparator implements
			Comparator<ResourceItemDetailImpl>
	{
		static LogProxy proxy = new LogProxy(DescriptionComparator.class);

		/**
		 * Standard class constructor.
		 */
		public DescriptionComparator()
		{
			super();
		}

		/**
		 * "Compares" 2 ResourceItemDetailImpl objects by their description.
		 * 
		 * @param object0
		 *            ResourceItemDetailImpl, must not be null.
		 * @param object1
		 *            ResourceItemDetailImpl, must not be null.
		 * @return standard
		 *         <code>java.util.Comparator.compare(Object, Object)</code>
		 *         return code.
		 * @throws ClassCastException
		 *             If either object is null
		 * @see java.util.Comparator#compare(java.lang.Object,
		 *      java.lang.Object)
		 */
		public int compare(ResourceItemDetailImpl object0,
				ResourceItemDetailImpl object1) throws ClassCastException
		{
			if ((object0 == null) || (object1 == null))
			{
				throw new ClassCastException(proxy.logString(
						LogMessages.INVALID_RESD_COMPARE));
			}

			// If both of the descriptions are not defined
			if (StringUtility.isEmptyString(object0.getDescription())
					&& StringUtility.isEmptyString(object1.getDescription()))
			{
				return 0;
			}

			// First one is not defined - second one is defined
			if (StringUtility.isEmptyString(object0.getDescription()))
			{
				return -1;
			}

			// Second one is not defined - first one is defined
			if (StringUtility.isEmptyString(object1.getDescription()))
			{
				return 1;
			}

			// Both are defined - so compare them
			return (object0.getDescription()
					.compareToIgnoreCase(object1.getDescription()));
		}
	}

	/**
	 * Gets the resource item type
	 */
	public ResourceItemType getResourceItemType()
	{
		return resourceItemType;
	}

	/**
	 * Sets the resource item type
	 */
	public void setResourceItemType(ResourceItemType resourceItemType)
	{
		this.resourceItemType = resourceItemType;
	}

	/**
	 * Returns true if the object is slated for deletion.
	 */
	public boolean getIsDeleted()
	{
		return (this.deletedId != -1);
	}

	/**
	 * Sets the deleted state of the resource detail. When the logical deletion
	 * occurs ID of the object is saved to a local holding variable.
	 */
	public void setIsDeleted(boolean value)
	{
		if (value)
		{
			this.deletedId = this.getId();
		}
	}

	/**
	 * Gets the Organization ID for the resource
	 */
	public long getOrgId()
	{
		return orgId;
	}

	/**
	 * Sets the Organization ID for the resource
	 */
	public void setOrgId(long orgId)
	{
		this.orgId = orgId;
	}
}
