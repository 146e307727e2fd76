package com.mitebex.apex.component.communication.messages;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.component.communication.CommodityField;
import com.mitebex.apex.model.engines.providers.ProtocolServiceProvider;
import com.mitebex.apex.model.notifications.live.LiveNotification;
import com.mitebex.foundation.component.communication.MessageBusMessageImpl;
import com.mitebex.foundation.component.communication.RoutingProperty;
import com.mitebex.foundation.utility.CompressionUtility;
import com.mitebex.foundation.utility.ExceptionUtility;
import com.quabelor.reb.helper.NullUtil;

import java.util.Map;

public abstract class AbstractLiveNotificationMessage extends MessageBusMessageImpl 
{
	private long liveNotificationId;
	private MessageProtocol protocol;

	/**
	 * A transient data container for holding content across the asynchronous
	 * boundary.
	 */
	private Map<String, CommodityField> transientContent = null;
	private byte[] compressedTransientContent = null;
	
	/**
	 * fixed strings used by the class
	 */
	private static final String[] STRINGS;
	
	static
	{
		String[] fixStrings = new String[2];
		int idx = 0;
		
		String temp = ""; char[] chars;
		int n;
		for (chars = temp.toCharArray(), n = 0; n < chars.length; n++) {
			chars[n] ^= (n % 5) == 0 ? 16 : (n % 5) == 1 ? 28 : (n % 5) == 2 ? 4 : (n % 5) == 3 ? 23 : 37;
		}
		temp = new String(chars).intern();
		fixStrings[idx++] = temp;
		
		temp = ""; 
		for (chars = temp.toCharArray(), n = 0; n < chars.length; n++) {
			chars[n] ^= (n % 5) == 0 ? 16 : (n % 5) == 1 ? 28 : (n % 5) == 2 ? 4 : (n % 5) == 3 ? 23 : 37;
		}
		temp = new String(chars).intern();
		fixStrings[idx++] = temp;
		
		STRINGS = fixStrings;
	}
	
	/**
	 * Initializes common data for all the extended Live Notification task messages.
	 * 
	 * @param notification the persistent Live Notification object
	 */
	protected AbstractLiveNotificationMessage(LiveNotification notification)
	{
		super();
		NullUtil.assertNotNull(notification, STRINGS[1]);
		
		final ProtocolServiceProvider deliveryProvider = notification.getDeliveryProvider();
		this.protocol = deliveryProvider.getProtocolCategory();
		this.liveNotificationId = notification.getId();
		getMessageProperties().add(RoutingProperty.TARGET_DESTINATION, STRINGS[0] + this.protocol.toString());
		getMessageProperties().add(RoutingProperty.JOB_SIZE, Integer.toString(deliveryProvider.getSessionMaxSize()));
		getMessageProperties().add(RoutingProperty.PROVIDER_ID, Long.toString(deliveryProvider.getId()));
		getMessageProperties().add(RoutingProperty.CLUSTER_ID, Long.toString(notification.getClusterId()));
		
		// marks this message as transient
		setTransient(true);
		setPriority(notification.getPriority().toPriority());
	}
	
	/**
	 * Indicates the identifier of the Live Notification that this task corresponds
	 * to.
	 * 
	 * @return the unique identifier of the Live Notification
	 */
	public long getLiveNotificationId()
	{
		return this.liveNotificationId;
	}
	
	/**
	 * Gets the transient content for this message, uncompressing it first if needed.
	 */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, CommodityField> getTransientContent()
	{
		if (this.compressedTransientContent != null)
		{
			try
			{
				this.transientContent = (Map<String, CommodityField>) CompressionUtility.uncompress(this.compressedTransientContent);
			}
			catch (Exception e)
			{
				throw ExceptionUtility.recastToRuntime(e);
			}
			this.compressedTransientContent = null;
		}
		
		return this.transientContent;
	}
	
	/**
	 * Indicates the protocol that this task requires in order to perform
	 * its operations.
	 * 
	 * @return the message protocol
	 */
	public MessageProtocol getProtocol()
	{
		return this.protocol;
	}

	/**
	 * Sets the transient content for this message.
	 */
	protected void setTransientContent(Map<String, CommodityField> content, boolean compress)
	{
		if (compress)
		{
			try
			{
				this.compressedTransientContent = CompressionUtility.compress(content);
			}
			catch (Exception e)
			{
				throw ExceptionUtility.recastToRuntime(e);
			}	
		}
		else
		{
			this.transientContent = content;
			this.compressedTransientContent = null;
		}
	}
}
