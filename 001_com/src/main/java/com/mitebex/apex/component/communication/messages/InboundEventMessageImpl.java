package com.mitebex.apex.component.communication.messages;

import com.mitebex.foundation.component.communication.MessageBusMessageImpl;
import com.mitebex.foundation.component.communication.RoutingCriteria;
import com.mitebex.foundation.component.communication.RoutingProperty;

import java.util.ArrayList;
import java.util.List;

public class InboundEventMessageImpl extends MessageBusMessageImpl implements InboundEventMessage
{

	/**
	 * the url of the targeted subscriber
	 */
	private static String targetedSubscriberURL = null;
	
	/**
	 * the list of eventId ids
	 */
	private List<String> eventIds = null;
	
	/**
	 * the incident id
	 */
	private String incidentId;

	/**
	 * the random number used in subscriber scoring
	 */
	private double random = Math.random();
	
	/**
	 * used by toString() to format output
	 */
	private static final String[] TO_STRING_PARTS;
	
	static
	{
		String[] fixStrings = new String[2];
		int idx = 0;
		
		String temp = ""; char[] chars;
		int n;
		for (chars = temp.toCharArray(), n = 0; n < chars.length; n++) {
			chars[n] ^= (n % 5) == 0 ? 64 : (n % 5) == 1 ? 56 : (n % 5) == 2 ? 76 : (n % 5) == 3 ? 37 : 76;
		}
		temp = new String(chars).intern();
		fixStrings[idx++] = temp;
		
		temp = ""; 
		for (chars = temp.toCharArray(), n = 0; n < chars.length; n++) {
			chars[n] ^= (n % 5) == 0 ? 64 : (n % 5) == 1 ? 56 : (n % 5) == 2 ? 76 : (n % 5) == 3 ? 37 : 76;
		}
		temp = new String(chars).intern();
		fixStrings[idx++] = temp;
		
		TO_STRING_PARTS = fixStrings;
	}
	
	@Override
	public void addEventId(String id)
	{
		getEventIds().add(id);
	}

	@Override
	public List<String> getEventIds()
	{
		if (eventIds == null)
		{
			eventIds = new ArrayList<String>();
		}
		
		return eventIds;
	}
	
	@Override
	public String getIncidentId()
	{
		return incidentId;
	}

	@Override
	public void setIncidentId(String incidentId)
	{
		this.incidentId = incidentId;
	}

	public static void setTargetedSubscriberURL(String url)
	{
		targetedSubscriberURL = url;
	}

	/**
	 * when a targeted subscriber is set, only that subscriber can take the
	 * message; otherwise subscribers get a random score
	 */
	@Override
	public int scoreSubscriber(RoutingCriteria criteria)
	{
		if (criteria == null)
		{
			return 0;
		}

		String forSubURL = criteria.get(RoutingProperty.MESSAGE_BUS_URL);
		if (forSubURL == null)
		{
			return 0;
		}
		// if we don't have a targeted subscriber then we will merely 
		// use the random number such that we smooth out the distribution
		// of all nodes accepting the message.
		if (targetedSubscriberURL != null)
		{
			if (targetedSubscriberURL.equalsIgnoreCase(forSubURL)) 
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
		else
		{
			// this code will smooth out the distribution of message
			// acceptance among the subscribers
			setRandom(Math.random());
			double adjusted = getRandom() * 100.0;
			int score = 1;
			if (adjusted > 1.0)
			{
				score *= adjusted; // boost anything > 1
			}
			return score;
		}
	}
	
	/**
	 * used to display details about the message
	 * includes the incidentId and all known
	 * eventIds
	 */
	@Override
	public String toString()
	{
		StringBuffer buffy = new StringBuffer();
		buffy.append(TO_STRING_PARTS[1]);
		buffy.append(incidentId);
		buffy.append(TO_STRING_PARTS[0]);

		for (String eid : getEventIds())
		{
			buffy.append("");
			buffy.append(eid);
			buffy.append("");
		}
		
		return buffy.toString();
	}
	
	/**
	 * sets a uniform random value for this message
	 * @param random the random value
	 */
	private void setRandom(double random)
	{
		this.random = random;
	}
	
	/**
	 * returns the uniform random number generated for this message
	 * @return the random value
	 */
	private double getRandom()
	{
		return this.random;
	}
}
