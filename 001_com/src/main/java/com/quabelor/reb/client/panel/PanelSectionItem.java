package com.quabelor.reb.client.panel;

import com.quabelor.reb.client.SectionItem;
import com.quabelor.reb.client.properties.Property;
import com.quabelor.reb.helper.AbstractModelWithUuid;
import com.quabelor.reb.helper.NullUtil;

/**
 * Represents one control (property) in {@link PanelSection}.
 */
public class PanelSectionItem extends AbstractModelWithUuid implements SectionItem
{
	private static final long serialVersionUID = -7964337046344112149L;
	
	private Property property;
	private PanelSection panelSection;	
	private boolean multiLine = false;	
	private boolean required = false;
	private boolean visible;
	private boolean includeInCallbacks = false;
	
	private short order;
	
	@SuppressWarnings("unused")
	private PanelSectionItem()
	{		
	}	
	
	public PanelSectionItem(Property property)
	{
		NullUtil.assertNotNull(property, TEXTS[0]);
		
		this.property = property;
	}		

	@Override
	public Property getProperty()
	{
		return property;
	}
	
	public void setProperty(Property property)
	{
		this.property = property;
	}

	public PanelSection getPanelSection()
	{
		return panelSection;
	}
	
	public void setPanelSection(PanelSection panelSection)
	{
		this.panelSection = panelSection;
	}
	
	@Override
	public boolean isMultiLine()
	{
		return multiLine;
	}
	
	public void setMultiLine(boolean isMultiLine)
	{
		this.multiLine = isMultiLine;
	}
	
	@Override
	public boolean isRequired()
	{
		return required;
	}
	
	public void setRequired(boolean required)
	{
		this.required = required;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}		
	
	public short getOrder()
	{
		return order;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(TEXTS[2]);
		sb.append(TEXTS[5]).append(getUuid());
		sb.append(TEXTS[7]).append(order);
		sb.append(TEXTS[6]).append(property.getName());
		sb.append(TEXTS[8]).append(panelSection == null ? TEXTS[3] : panelSection.getId());
		sb.append(TEXTS[4]).append(required);		
		sb.append(TEXTS[1]).append(multiLine);
		sb.append(TEXTS[9]).append(visible);
		sb.append('}');
		return sb.toString();
	}
	
	public boolean isIncludeInCallbacks()
	{
		return includeInCallbacks;
	}

	public void setIncludeInCallbacks(boolean includeInCallbacks)
	{
		this.includeInCallbacks = includeInCallbacks;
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
					mask = 58;
					break;
				case 1:
					mask = 12;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 46;
					break;
				default:
					mask = 94;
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
		/* 08 */unmask(""),
		/* 09 */unmask("")
	};
//		---</data for manual obfuscation>---
}
