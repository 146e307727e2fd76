package com.mitebex.apex.component.communication;

import com.mitebex.apex.model.devices.DeviceType;

import java.util.Iterator;
import java.util.Map;

/**
 * A class that implements a model object which inherits from <code>Commodity</code>
 * and carries the content of a notification.
 */
public class NotificationCommodity extends Commodity
{
	/**
	 * body of message
	 */
	private static final String BODY;
	
	/**
	 * html body of message
	 */
	private static final String HTML_BODY;
	
	/**
	 * array of keys used in reading values from the object
	 */
	private static final String[] KEYS;
	
	/**
	 * Initializes the array of keys used in reading values from the object.
	 */
	static
	{
		String[] fixKeys = new String[2];
		int idx = 0;
		
		String temp = ""; char[] chars;
		int n;
		for (chars = temp.toCharArray(), n = 0; n < chars.length; n++) {
			chars[n] ^= (n % 5) == 0 ? 65 : (n % 5) == 1 ? 52 : (n % 5) == 2 ? 105 : (n % 5) == 3 ? 76 : 42;
		}
		temp = new String(chars).intern();
		fixKeys[idx++] = temp;
		
		temp = ""; 
		for (chars = temp.toCharArray(), n = 0; n < chars.length; n++) {
			chars[n] ^= (n % 5) == 0 ? 65 : (n % 5) == 1 ? 52 : (n % 5) == 2 ? 105 : (n % 5) == 3 ? 76 : 42;
		}
		temp = new String(chars).intern();
		fixKeys[idx++] = temp;
		
		KEYS = fixKeys;
		
		BODY = NotificationCommodity.KEYS[0];
		HTML_BODY = NotificationCommodity.KEYS[1];
	}
	
	/**
	 * the type of device
	 */
	private DeviceType deviceType;
	
	/**
	 * Constructs and returns an instance of <code>CommodityType</code> indicating the
	 * type of commodity that this object represents.
	 * 
	 * @return an instance of <code>CommodityType</code>
	 */
	@Override
	public CommodityType getCommodityType()
	{
		return CommodityType.NOTIFICATION;
	}

	/**
	 * Retrieves the body contained by the commodity, joining all of its parts.
	 */
	public String getBody()
	{
		StringBuffer buf = new StringBuffer();
		if (this.fieldExists(NotificationCommodity.BODY))
		{
			Iterator<String> itr = this.getStringListValue(BODY).iterator();
			while (itr.hasNext())
			{
				String str = (String) itr.next();
				buf.append(str);
			}
		}

		return buf.toString();
	}
	
	public String getHtmlBody()
	{
		StringBuffer buf = new StringBuffer();
		if (this.fieldExists(HTML_BODY))
		{
			Iterator<String> itr = this.getStringListValue(HTML_BODY).iterator();
			while (itr.hasNext())
			{
				String str = (String) itr.next();
				buf.append(str);
			}
		}

		return buf.toString();
	}
			
	/**
	 * @return the deviceType
	 */
	public DeviceType getDeviceType() {
		return deviceType;
	}


	/**
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	/**
     * clones the notification commodity
	 * @return a copy of the NotificationCommodity with cloned fields
	 */
	@Override
	public NotificationCommodity clone() 
	{
		NotificationCommodity clone = new NotificationCommodity();
		clone.setDeviceType(getDeviceType());
		clone.setCaseSensitive(this.isCaseSensitive());
		Iterator<Map.Entry<String, CommodityField>> entries = this.getData().entrySet().iterator();
		
		while(entries.hasNext())
		{
			Map.Entry<String, CommodityField> entry = entries.next();
			CommodityField clonedField = (CommodityField)entry.getValue().clone();
			clone.getData().put(clonedField.getName(), clonedField);
		}
		
		return clone;
	}
}
