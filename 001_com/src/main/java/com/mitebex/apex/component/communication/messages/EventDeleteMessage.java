package com.mitebex.apex.component.communication.messages;

import com.mitebex.apex.model.event.Event;
import com.mitebex.foundation.component.communication.MessageBusMessageImpl;
import com.mitebex.foundation.component.communication.RoutingCriteria;
import com.mitebex.foundation.component.communication.RoutingHelper;
import com.mitebex.foundation.component.communication.RoutingProperty;

import java.util.ArrayList;
import java.util.List;

public class EventDeleteMessage extends MessageBusMessageImpl 
{
	private List<Long> eventIds;
	private String incident;
	private String lastActionUser;
	private static final String DEFAULT_ORIGIN;
	
	private String origin = DEFAULT_ORIGIN;
	
	static
	{
		String temp = ""; char[] chars;
		int n;
		for (chars = temp.toCharArray(), n = 0; n < chars.length; n++) {
			chars[n] ^= (n % 5) == 0 ? 1 : (n % 5) == 1 ? 57 : (n % 5) == 2 ? 60 : (n % 5) == 3 ? 23 : 54;
		}
		temp = new String(chars).intern();
		
		DEFAULT_ORIGIN = temp;
	}
	
	/**
	 * the cached id of the owner of the first event id
	 */
	private transient Long cachedId;

	/**
	 * default constructor
	 */
	public EventDeleteMessage()
	{
		
	}
	
	/**
	 * constructs a message with an incident
	 * @param inc the string incident id
	 */
	public EventDeleteMessage(String inc)
	{
		incident = inc;
	}
	
	/**
	 * constructs a message with an incident and an event id
	 * @param inc the string incident id
	 * @param evtId long event id to add
	 */
	public EventDeleteMessage(String inc, long evtId)
	{
		incident = inc;
		getEventIds().add(evtId);
	}
	
	/**
	 * constructs a message from an event
	 * @param evt the event
	 */
	public EventDeleteMessage(Event evt)
	{
		incident = evt.getIncidentId();
		getEventIds().add(evt.getId());
	}

	/**
	 * adds an event id to the list
	 * @param eventId long event id to add
	 */
	public void addEventId(long eventId)
	{
		getEventIds().add(eventId);
	}
	
	/**
	 * scores the subscriber based on the event's owner id
	 * @param criteria the routing criteria
	 * @param helper the routing helper
	 * @return an integer, higher is better
	 */
	@Override
	public int scoreSubscriber(RoutingCriteria criteria,
			RoutingHelper helper) 
	{
		// get the node this candidate subscriber is running
		String idString = criteria.get(RoutingProperty.NODE_ID);
		// if the id or helper is null or there are no events then bail
		if (idString == null || helper == null || getEventIds().isEmpty())
		{
			return 1;
		}
		
		// if we only have one consumer, no need to spend time finding this event
		if (helper.getNumberOfConsumers() <= 1)
		{
			return 1;
		}
		try
		{
			long subscriberId = Long.parseLong(idString);
			// this code attempts to direct the event delete request
			// to the node that owns the event
			
			// find the owner of the first event and
			// compare its nodeId to this subscriberId
			if (cachedId == null)
			{
				cachedId = helper.getEventOwnerId(getEventIds().get(0));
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
			// the node id is not a number
			return 1;
		}
	}
	/**
	 * get the incident id
	 * @return the string incident id
	 */
	public String getIncident()
	{
		return incident;
	}

	/**
	 * gets the event id list
	 * @return the list of long event ids
	 */
	public List<Long> getEventIds()
	{
		if (eventIds == null)
		{
			eventIds = new ArrayList<Long>(); 
		}
		
		return eventIds;
	}
	
	/**
	 * sets the last action username if it is not empty
	 * @param lastActionUser last action username
	 */
	public void setLastActionUser(String lastActionUser)
	{
		if(lastActionUser != null && !lastActionUser.isEmpty()) this.lastActionUser = lastActionUser;
	}

	/**
	 * returns the last action user
	 * @return last action username
	 */
	public String getLastActionUser()
	{
		return lastActionUser;
	}

	/**
	 * sets the origin
	 * @param origin the origin
	 */
	public void setOrigin(String origin)
	{
		this.origin = origin;
	}
	
	/**
	 * gets the origin
	 * @return the origin
	 */
	public String getOrigin()
	{
		return origin;
	}
}
