package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.notifications.NotificationEventContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Apple Push Service Provider
 *
 */
public class ApplePushServiceProvider
	extends ProtocolServiceProviderImpl
{

	// -------------------------------------------------------
	// Data Members
	// -------------------------------------------------------
	/**
	 * Serialized object version identifier.
	 */
	private static final long serialVersionUID = -2278442849637967796L;
	
	
	/* -- PRIVATE STATIC DATA -- */
	/** Key of the count entry in the notification content */
	private final static String CONTENT_KEY = decode("");
	
	// -------------------------------------------------------
	// Methods
	// -------------------------------------------------------
	/**
	 * Decodes a text stored in this class.
	 * @param text encoded text
	 * @return decoded text
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
			case 0:
				mask = 37;
				break;
			case 1:
				mask = 107;
				break;
			case 2:
				mask = 4;
				break;
			case 3:
				mask = 114;
				break;
			default:
				mask = 75;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Checks the protocol data.
	 */
	@Override
	protected void checkProtocolData()
	{

		// No data to check

	}

	/**
	 * Constructor
	 */
	public ApplePushServiceProvider()
	{
		super();
		setProtocolCategory(MessageProtocol.APPLEPUSH);
	}

	/**
     * Create a map of content for a push notification, holding the
     * active alert count of the device owner.
     * 
     * @param device        The device to which the notification is being sent
     * @param context  	    The notification event context
	 * @return map of content for a push notification
	 */
	@Override
	public Map<String,String> generateNotificationContent(Device device, 
														  NotificationEventContext context)
	{
		Map<String, String> retval = new HashMap<String, String>();
		Long l = context.getAlertReportingService().getPersonActiveAlertCount(device.getOwner());
		retval.put(CONTENT_KEY, Long.toString(l));
		return(retval);
	}
}
