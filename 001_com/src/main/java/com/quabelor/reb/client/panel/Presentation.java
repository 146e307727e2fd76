package com.quabelor.reb.client.panel;

import com.quabelor.reb.helper.AbstractModelWithId;
import com.quabelor.reb.helper.NullUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains collection of text messages in various formats and response choices:
 * email subject line, email message, SMS message and list of voice steps, and
 * the list of options that the target audience can choose as response on the
 * message.
 */
public class Presentation extends AbstractModelWithId
{
	private static final long serialVersionUID = -2796940276226058949L;

	private String emailSubject = "";
	private String email = "";
	private String sms = "";

	private List<VoiceScriptStep> voiceScriptSteps = new ArrayList<VoiceScriptStep>();
	private List<ResponseChoice> responseChoices = new ArrayList<ResponseChoice>();

	/**
	 * @return email body in text format, or empty string if not set.
	 */
	public String getEmail()
	{
		return NullUtil.nullCleanString(email);
	}

	/**
	 * set email body in text format
	 */
	public void setEmail(String email)
	{
		this.email = NullUtil.nullCleanString(email);
	}

	/**
	 * @return email subject or empty string if not set
	 */
	public String getEmailSubject()
	{
		return NullUtil.nullCleanString(emailSubject);
	}

	/**
	 * set email subject
	 */
	public void setEmailSubject(String emailSubject)
	{
		this.emailSubject = enforceStringLength(NullUtil
				.nullCleanString(emailSubject), MAX_LENGTH_EMAIL_SUBJECT);
	}

	/**
	 * @return SMS text.
	 */
	public String getSms()
	{
		return NullUtil.nullCleanString(sms);
	}

	/**
	 * set SMS text
	 */
	public void setSms(String sms)
	{
		this.sms = enforceStringLength(NullUtil.nullCleanString(sms),
				MAX_LENGTH_SMS);
	}

	public boolean hasEmailContent()
	{
		return hasEmailSubject() && hasEmailMessage();
	}

	public boolean hasEmailSubject()
	{
		return !getEmailSubject().trim().isEmpty();
	}

	public boolean hasEmailMessage()
	{
		return !getEmail().trim().isEmpty();
	}

	public boolean hasSmsContent()
	{
		return !getSms().trim().isEmpty();
	}

	public boolean hasVoiceScriptSteps()
	{
		return !getVoiceScriptSteps().isEmpty();
	}

	public List<VoiceScriptStep> getVoiceScriptSteps()
	{
		return new ArrayList<VoiceScriptStep>(voiceScriptSteps);
	}

	public void setVoiceScriptSteps(List<VoiceScriptStep> list)
	{
		NullUtil.assertNotNull(list, voiceScriptStepsMessage);
		this.voiceScriptSteps = new ArrayList<VoiceScriptStep>(list);
	}

	public List<VoiceScriptStep> getVoiceScriptStepsForUpdate()
	{
		return voiceScriptSteps;
	}

	public List<ResponseChoice> getResponseChoices()
	{
		return new ArrayList<ResponseChoice>(responseChoices);
	}

	public void setResponseChoices(List<ResponseChoice> choices)
	{
		this.responseChoices = choices;
	}

	public List<ResponseChoice> getResponseChoicesForUpdate()
	{
		return responseChoices;
	}

	public void addResponseChoice(int index, ResponseChoice choice)
	{
		if (index < 0 || index > responseChoices.size())
		{
			index = responseChoices.size();
		}
		choice.setPresentation(this);
		responseChoices.add(index, choice);
	}

	public void removeResponseChoice(ResponseChoice choice)
	{
		choice.setPresentation(null);
		responseChoices.remove(choice);
	}

	public void cleanCollections()
	{
		if (responseChoices != null)
		{
			for (ResponseChoice choice : responseChoices)
			{
				choice.cleanCollections();
			}
			responseChoices = new ArrayList<ResponseChoice>(responseChoices);
		}
		
		if (voiceScriptSteps != null)
		{
			voiceScriptSteps = new ArrayList<VoiceScriptStep>(voiceScriptSteps);
		}
	}

	private static final int MAX_LENGTH_VARCHAR2 = 2000;
	private static final int MAX_LENGTH_EMAIL_SUBJECT = MAX_LENGTH_VARCHAR2;
	private static final int MAX_LENGTH_SMS = MAX_LENGTH_VARCHAR2;

	private static String enforceStringLength(String s, int maxLength)
	{
		if (s.length() > maxLength)
		{
			return s.substring(0, maxLength);
		}

		return s;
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
					mask = 7;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 122;
					break;
				default:
					mask = 111;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String voiceScriptStepsMessage = unmask("");

}
