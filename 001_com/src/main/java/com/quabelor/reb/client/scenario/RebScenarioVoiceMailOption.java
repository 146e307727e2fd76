/*
 * Pairs one VoiceMailOptions value with a selected flag. RebScenarioOptionHandling keeps a set of
 * these and returns the option of a selected one. toString lists the id, the option and the flag,
 * each under a label from STRINGS.
 */
package com.quabelor.reb.client.scenario;

import com.mitebex.apex.services.node.VoiceMailOptions;
import com.quabelor.reb.helper.AbstractModelWithUuid;

public class RebScenarioVoiceMailOption extends AbstractModelWithUuid {
	
	private static final long serialVersionUID = -1L;

	private VoiceMailOptions voiceMailOption;
	private boolean selected;
	/**
	 * Four labels in slots 0 to 3, filled once by the static initializer below.
	 */
	private static final String[] STRINGS;

	// Decodes the XOR-encoded text constants into STRINGS.
	static {
		String[] strings = new String[4];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int next = -1;
		// The default case fills slot 0 on the first pass, steps 0 and 1 fill slots 1 and 2, and
		// step 2 fills slot 3 and then assigns STRINGS.
		outer: while(true) {
			int step = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int decoded;
			if(length <= 1) {
				decoded = 0;
			} else {
				decoded = 1;
			}
			while(true) {
				if(decoded == 0) {
					char[] work = buffer;
					int at = pos;
					while(true) {
						char c = work[at];
						int key;
						// The key depends only on the character position modulo five, cycling
						// through 28, 16, 55, 72 and 122.
						switch(pos % 5) {
						case 0:
							key = 28;
							break;
						case 1:
							key = 16;
							break;
						case 2:
							key = 55;
							break;
						case 3:
							key = 72;
							break;
						default:
							key = 122;
							break;
						}
						work[at] = (char)(c ^ key);
						++pos;
						if((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					decoded = 1;
					continue;
				}
				if((limit = limit) <= pos) {
					String value = new String(buffer).intern();
					int end = limit;
					switch(step) {
					case 0:
						target[index] = value;
						target = strings;
						index = 2;
						encoded = "";
						next = 1;
						continue outer;
					case 1:
						target[index] = value;
						target = strings;
						index = 3;
						encoded = "";
						next = 2;
						continue outer;
					case 2:
						target[index] = value;
						STRINGS = strings;
						break outer;
					default:
						target[index] = value;
						target = strings;
						index = 1;
						encoded = "";
						next = 0;
						continue outer;
					}
				}
				decoded = 0;
			}
		}
	}
	
	/**
	 * Leaves voiceMailOption null and selected false.
	 */
	public RebScenarioVoiceMailOption()
	{
	}
	
	public RebScenarioVoiceMailOption(VoiceMailOptions voiceMailOption, boolean selected) 
	{
		super();
		this.voiceMailOption = voiceMailOption;
		this.selected = selected;
	}

	/**
	 * Starts with STRINGS[2] and ends every line with a newline;
	 * RebScenarioOptionHandling.toString adds one more after it, leaving a blank line between
	 * options.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(STRINGS[2]);
		sb.append(STRINGS[1]).append(this.getId()).append("\n");
		sb.append(STRINGS[0]).append(this.voiceMailOption).append("\n");
		sb.append(STRINGS[3]).append(this.selected).append("\n");
		return sb.toString();
	}	
	
	public VoiceMailOptions getVoiceMailOption() {
		return voiceMailOption;
	}
	public void setVoiceMailOption(VoiceMailOptions voiceMailOption) {
		this.voiceMailOption = voiceMailOption;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
