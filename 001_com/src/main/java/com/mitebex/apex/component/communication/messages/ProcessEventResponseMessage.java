package com.mitebex.apex.component.communication.messages;

import com.mitebex.apex.component.communication.Commodity;
import com.mitebex.foundation.component.communication.MessageBusMessageImpl;
import com.mitebex.foundation.component.communication.RoutingCriteria;
import com.mitebex.foundation.component.communication.RoutingHelper;
import com.mitebex.foundation.component.communication.RoutingProperty;
import com.mitebex.foundation.type.Priority;

public class ProcessEventResponseMessage extends MessageBusMessageImpl 
{
	private static final String MESSAGE_GROUP_PREFIX;
	
	private Commodity interactionVariables;
	private long sourceNotificationId;
	private String incident;
	private transient Long cachedId;
	
	static
	{
		String temp = ""; char[] chars;
		int n;
		for (chars = temp.toCharArray(), n = 0; n < chars.length; n++) {
			chars[n] ^= (n % 5) == 0 ? 19 : (n % 5) == 1 ? 40 : (n % 5) == 2 ? 52 : (n % 5) == 3 ? 103 : 66;
		}
		temp = new String(chars).intern();
		
		MESSAGE_GROUP_PREFIX = temp;
	}
	public ProcessEventResponseMessage()
	{
		super();
	}
	
	public ProcessEventResponseMessage(String incident)
	{
		super();
		this.incident = incident;
		this.setMessageGroup(MESSAGE_GROUP_PREFIX + incident);
		this.setPriority(Priority.CRITICAL);
	}
	@Override
	public int scoreSubscriber(RoutingCriteria criteria, RoutingHelper helper) 
	{
		// get the node this candidate subscriber is running
		String idString = criteria.get(RoutingProperty.NODE_ID);
		// if the id or helper is null then bail
		if (idString == null || helper == null)
		{
			return 1;
		}
		// if we only have one consumer, no need to look up the owner
		if (helper.getNumberOfConsumers() <= 1)
		{
			return 1;
		}
		try
		{
			long subscriberId = Long.parseLong(idString);
			// this code attempts to direct the response
			// to the node that owns the source notification
			
			// find the owner of the source notification and
			// compare its nodeId to this subscriberId
			if (cachedId == null)
			{
				cachedId = helper.getNotificationOwnerId(sourceNotificationId);
			}
			
			if (cachedId != null && cachedId == subscriberId)
			{
				return 3; // should be a really good choice
			}
			else
			{
				return 1; // just an "if we have to" choice
			}
		}
		catch (Exception e)
		{
			getLogger().error(e.toString(), e);
			return 1;
		}
	}

	
	/**
	 * @return the interactionVariables
	 */
	public Commodity getInteractionVariables() {
		return interactionVariables;
	}

	/**
	 * @param interactionVariables the interactionVariables to set
	 */
	public void setInteractionVariables(Commodity interactionVariables) {
		this.interactionVariables = interactionVariables;
	}


	/**
	 * @return the sourceNotificationId
	 */
	public long getSourceNotificationId() {
		return sourceNotificationId;
	}

	/**
	 * @param sourceNotificationId the sourceNotificationId to set
	 */
	public void setSourceNotificationId(long sourceNotificationId) {
		this.sourceNotificationId = sourceNotificationId;
	}

	public String getIncident()
	{
		return incident;
	}
}
