package com.mitebex.apex.model.resource;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.LogMessages;
import com.mitebex.apex.model.messaging.EnhancedMessageRecipientImpl;
import com.mitebex.apex.services.ResourceServiceImpl;
import com.mitebex.foundation.log.LogProxy;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

/**
 *
 * Glues together each of the pieces that the system uses
 * to determine which resource should be picked.
 *
 */
public class ResourceItemImpl extends AlarmPointObject
	implements ResourceItem
{
	/** ResourceItem ID */
	private Long resourceItemId = 0L;

	/** Associated resource detail */
	private ResourceItemDetail detail;

	/** Parent resource set */
	private ResourceSet resourceSet;

	/** <code>ResourceValue</code> object reference. */
	private ResourceValue value;

	/** Version */
	private Long version = 0L;

	/** Last date the resource item was updated */
	private Date lastUpdated;

	/** Decoded string table */
	private static final String[] STRINGS;

	// Builds the string table by XOR-decoding each entry in turn
	static
	{
		final String[] table = new String[2];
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
								key = 110;
								break;
							case 1:
								key = 83;
								break;
							case 2:
								key = 76;
								break;
							case 3:
								key = 66;
								break;
							default:
								key = 75;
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
	 * Returns the resource ID
	 */
	public Long getResourceItemId()
	{
		return this.resourceItemId;
	}

	/**
	 * Sets the resource ID
	 */
	public void setResourceItemId(Long resourceItemId)
	{
		this.resourceItemId = resourceItemId;
	}

	/**
	 * Returns the parent resource set
	 */
	public ResourceSet getResourceSet()
	{
		return this.resourceSet;
	}

	/**
	 * Sets the parent resource set
	 */
	public void setResourceSet(ResourceSet resourceSet)
	{
		this.resourceSet = resourceSet;
	}

	/**
	 * Returns the resource detail
	 */
	public ResourceItemDetail getDetail()
	{
		return this.detail;
	}

	/**
	 * Sets the resource detail
	 */
	public void setDetail(ResourceItemDetail detail)
	{
		this.detail = detail;
	}

	/**
	 * Returns the resource version
	 */
	public Long getVersion()
	{
		return this.version;
	}

	/**
	 * Sets the resource version
	 */
	public void setVersion(Long version)
	{
		this.version = version;
	}

	/**
	 * Gets the System dependent path for the
	 * resource based on the base datastore
	 * directory and the resourceItem attributes
	 *
	 */
	public File getSourceDatastoreDirectory(File datastoreRootDirectory)
	{
		// Gets the File object of the root item for the resource item directory
		final File rootDirectory = this.getRootDirectory(datastoreRootDirectory);

		// Build the item path based on the resource item type
		return new File(rootDirectory, this.getResourceSet().getDatastoreUrl()
				+ this.getDetail().getResourceItemType().getPath());
	}

	/**
	 * Gets the system dependent parent directory
	 * for the resource set, may or may not exist
	 * and should be used primarily for transfers or validation.
	 *
	 * @param datastoreRootDirectory the system dependent root datastore directory
	 */
	public File getRootDirectory(File datastoreRootDirectory)
	{
		if (this.getDetail().getOrgId() != 0)
		{
			final String storageName = ResourceServiceImpl.makeDatastoreFileName( String
					.valueOf(this.getDetail().getOrgId()));

			// Adds the organization ID path
			File path = new File(datastoreRootDirectory, storageName);

			// Adds the event domain path
			if (this.getDetail().getEventDomain() == null
					|| this.getDetail().getEventDomain().length() <= 0)
			{
				path = new File(path, STRINGS[1]);
			}
			else
			{
				path = new File(path, this.getDetail().getEventDomain());
			}

			return path;
		}
		else
		{
			// If it's not an organization-specific resource, then build it under
			// the shared root directory
			File path = new File(datastoreRootDirectory,
					STRINGS[0]);

			path = new File(path, STRINGS[1]);

			return path;
		}
	}

	/**
	 * Returns the actual resource value
	 */
	public ResourceValue getValue()
	{
		return this.value;
	}

	/**
	 * Sets the actual resource value
	 */
	public void setValue(ResourceValue value)
	{
		this.value = value;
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
	 * Provides a comparison service.
	 */
	public static class DefaultResourceItemComparator
			implements Comparator<ResourceItem>
	{

		/**
		 * Standard constructor.
		 */
		public DefaultResourceItemComparator()
		{
			super();
		}

		/**
		 * "Compares" 2 ResourceItem objects by the voice language of their resource set.
		 *
		 * @param object0 <code>ResourceItem</code>, must not be null.
		 * @param object1 <code>ResourceItem</code>, must not be null.
		 * @return standard <code>compare()</code> return code.
		 * @throws ClassCastException if either object is null.
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ResourceItem object0, ResourceItem object1)
				throws ClassCastException
		{
			final LogProxy proxy;

			if ((object0 == null) || (object1 == null))
			{
				proxy = new LogProxy(EnhancedMessageRecipientImpl.DefaultEnhancedMessageRecipientComparator.class);

				throw new ClassCastException(proxy
						.logString(LogMessages.INVALID_PER_NULL_COMPARE));
			}

			return (object0.getResourceSet().getVoiceLanguage()
					.compareToIgnoreCase(object1.getResourceSet().getVoiceLanguage()));

		}
	}

}
