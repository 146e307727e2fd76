/*
 * Holds the wording of one response choice in one organization language: its language id and code,
 * text response, voice prompt and description, plus the UUID from its base class. Field-level JAXB
 * access maps the instance fields directly to XML, and static members such as the label table are
 * not part of the document.
 */
package com.quabelor.reb.client.panel;

import com.quabelor.reb.helper.AbstractModelWithUuid;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class InternationalizedResponseChoice extends AbstractModelWithUuid {
	private static final long serialVersionUID = -2411980524934679383L;

	/**
	 * This is a primitive, so it reads 0 until it is set.
	 */
	private long orgLanguageId;
	private String languageCode;
	private String	textResponse;
	private String voicePrompt;
	private String description;

	// Labels are stored XOR-encoded and decoded once when the class loads.
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode("")
	};

	/**
	 * Decodes with the same position-keyed XOR scheme, cycling five keys by index modulo 5, and
	 * interns each result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 126;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String toString() {
		// Takes the first value from the inherited getId(), then writes one labelled line per
		// field; null strings print as "null".
		StringBuilder builder = new StringBuilder();
		builder.append(STRINGS[3]);
		builder.append(STRINGS[2]).append(getId()).append("\n");
		builder.append(STRINGS[6]).append(orgLanguageId).append("\n");
		builder.append(STRINGS[5]).append(languageCode).append("\n");
		builder.append(STRINGS[4]).append(textResponse).append("\n");
		builder.append(STRINGS[0]).append(voicePrompt).append("\n");
		builder.append(STRINGS[1]).append(description).append("\n");

		return builder.toString();
	}

	public long getOrgLanguageId() {
		return orgLanguageId;
	}

	public void setOrgLanguageId(long orgLanguageId) {
		this.orgLanguageId = orgLanguageId;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public String getTextResponse() {
		return textResponse;
	}

	public void setTextResponse(String textResponse) {
		this.textResponse = textResponse;
	}

	public String getVoicePrompt() {
		return voicePrompt;
	}

	public void setVoicePrompt(String voicePrompt) {
		this.voicePrompt = voicePrompt;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
