package com.quabelor.reb.client.panel;

import com.quabelor.reb.client.properties.Property;
import com.quabelor.reb.helper.AbstractModelWithUuid;
import com.quabelor.reb.helper.GwtFriendlyUuid;
import com.quabelor.reb.helper.NullUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents one section in a {@link MessagePanel}. Section can have custom
 * title. Properties constrained by this section are represented by
 * {@link PanelSectionItem}.
 */
public class PanelSection extends AbstractModelWithUuid implements HasOrder
{
	private static final long serialVersionUID = -1858101060047667827L;
	
	private long messagePanelId;	
	private short order = UNINITIALIZED_ORDER;
	private String title;
	private PanelSectionType sectionType;
	private boolean collapsed;	
	private boolean visible;	
	private List<PanelSectionItem> items = new ArrayList<PanelSectionItem>();
	private List<String> languages = new ArrayList<String>();
	private GwtFriendlyUuid currentScenarioId;
	
	private static final short UNINITIALIZED_ORDER = -1;
	
	private PanelSection()
	{		
	}
	
	public PanelSection(long messagePanelId, String title, PanelSectionType sectionType)
	{
		this.messagePanelId = messagePanelId;		
		this.sectionType = sectionType;
		this.title = title;
	}
	
	/**
	 * Creates new section with {@link PanelSectionType#CUSTOM_SECTION}.
	 * 
	 * @param messagePanelId id of parent {@link MessagePanel}.
	 * @param title section title.
	 */
	public PanelSection(long messagePanelId, String title)
	{
		this(messagePanelId, title, PanelSectionType.CUSTOM_SECTION);
	}
		
	public long getMessagePanelId()
	{
		return messagePanelId;
	}

	public void setMessagePanelId(long messagePanelId)
	{
		this.messagePanelId = messagePanelId;
	}

	@Override
	public short getOrderforDAO()
	{
		return order;
	}
	
	@Override
	public void setOrderForDAO(short order)
	{
		this.order = order;
	}

	public String getTitle()
	{
		return title;
	}
		
	/**
	 * The type of section.
	 * 
	 * @see PanelSectionType
	 */
	public PanelSectionType getSectionType()
	{
		return sectionType;
	}

	public short getSectionTypeDBValue()
	{
		return sectionType.getDBTypeId();
	}

	public void setSectionTypeDBValue(short dbValue)
	{
		sectionType = PanelSectionType.createFromDbValue(dbValue);
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
	
	/**
	 * To be visible - some properties in sections should be visible. 
	 */
	public boolean isVisible()
	{
		switch (sectionType)
		{
			case CUSTOM_SECTION:
			{
				return true;
			}
			
			default:
			{
				List<PanelSectionItem> sectionItems = getItems();
				if (sectionItems != null && !sectionItems.isEmpty())
				{
					for (PanelSectionItem item : sectionItems)
					{
						if (item.isVisible())
						{
							return item.isVisible();
						}
					}
					
					return false;
				}
				else
				{
					return visible;
				}
			}			
		}		
	}
	
	/**
	 * Set visibility for section and its items. 
	 */
	public void setVisible(boolean visible)
	{
		switch (sectionType)
		{
			case CUSTOM_SECTION:
			{
				this.visible = true;
				break;
			}
		}
		
		List<PanelSectionItem> sectionItems = getItems();
		if (sectionItems != null)
		{
			for (PanelSectionItem item : sectionItems)
			{
				item.setVisible(visible);				
			}
		}		
		
		this.visible = visible;
	}
	
	public boolean isCollapsed()
	{
		return collapsed;
	}

	public void setCollapsed(boolean collapsed)
	{
		this.collapsed = collapsed;
	}

	public List<PanelSectionItem> getItems()
	{
		return Collections.unmodifiableList(items);
	}			
	
	public List<PanelSectionItem> getItemsForUpdate()
	{
		return items;
	}
	
	public void addItem(int index, PanelSectionItem item)
	{
		if (index < 0 || index > items.size())
		{
			index = items.size();
		}
		item.setPanelSection(this);
		items.add(index, item);
	}
	
	public PanelSectionItem getPropertySectionItemHolding(Property property)
	{
		PanelSectionItem res = null;
		for (PanelSectionItem item : items)
		{
			if (item.getProperty().equals(property))
			{
				res = item;
				break;
			}
		}
		
		return res;
	}
	
	public void removeItem(PanelSectionItem item)
	{
		items.remove(item);
	}
	
	public void cleanCollections()
	{
		items = new ArrayList<PanelSectionItem>(items);		
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(TEXTS[7]);
		sb.append(TEXTS[3]).append(messagePanelId);		
		sb.append(TEXTS[1]).append(order);
		sb.append(TEXTS[5]).append(NullUtil.nullSafeToString(title)).append('\'');		
		sb.append(TEXTS[6]).append(NullUtil.nullSafeToString(sectionType));
		sb.append(TEXTS[4]).append(collapsed);
		sb.append(TEXTS[8]).append(visible);
		sb.append(TEXTS[0]);
		sb.append(TEXTS[2]).append(languages);
		
		boolean first = true;
		for (PanelSectionItem item : items)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append("\n");
			}
			sb.append(item);			
		}
				
		sb.append('}');
		return sb.toString();
	}

	public void setCurrentScenarioId(GwtFriendlyUuid currentScenarioId)
	{
		this.currentScenarioId = currentScenarioId;
	}
	
	public GwtFriendlyUuid getCurrentScenarioId()
	{
		return currentScenarioId;
	}

	// strings are stored XOR-masked with a five-value key and unmasked at class load
	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
				case 0:
					mask = 102;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 1;
					break;
				default:
					mask = 72;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	//		---<data for manual obfuscation>---
	private static final String[] TEXTS = {
		/* 00 */unmask(""),
		/* 01 */unmask(""),
		/* 02 */unmask(""),
		/* 03 */unmask(""),
		/* 04 */unmask(""),
		/* 05 */unmask(""),
		/* 06 */unmask(""),
		/* 07 */unmask(""),
		/* 08 */unmask("")
	};
	//		---</data for manual obfuscation>---
}
