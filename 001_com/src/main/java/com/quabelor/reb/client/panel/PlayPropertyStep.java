package com.quabelor.reb.client.panel;

import com.quabelor.reb.client.properties.PropertyBasicInfo;
import com.quabelor.reb.helper.NullUtil;

/**
 * Represents step in voice step where REB reads value of specified property. 
 */
public class PlayPropertyStep extends VoiceScriptStep
{
	private PropertyBasicInfo property;	
	
	public PlayPropertyStep()
	{
		super(VoiceScriptStepType.PLAY_PROPERTY);		
	}
	
	public PlayPropertyStep(PropertyBasicInfo property)
	{
		this();
		setProperty(property);
	}

	public PropertyBasicInfo getProperty()
	{
		return property;
	}

	public final void setProperty(PropertyBasicInfo property)
	{
		NullUtil.assertNotNull(property, propertyMessage);
		
		this.property = property;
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
					mask = 49;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 40;
					break;
				default:
					mask = 111;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	private static final String propertyMessage = unmask("");

}
