package com.quabelor.reb.helper;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.QNameMap;
import com.thoughtworks.xstream.io.xml.StaxDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.quabelor.reb.helper.xstream.voice.FormBlock;
import com.quabelor.reb.helper.xstream.voice.MenuChoice;
import com.quabelor.reb.helper.xstream.voice.SayAs;
import com.quabelor.reb.helper.xstream.voice.VoiceForm;
import com.quabelor.reb.helper.xstream.voice.VoiceMenu;
import com.quabelor.reb.helper.xstream.voice.VoicePrompt;
import com.quabelor.reb.helper.xstream.voice.VoiceXML;
import com.quabelor.reb.helper.xstream.voice.converters.SayAsConverter;
import com.quabelor.reb.helper.xstream.voice.converters.VoicePromptConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class VoiceXMLUtil.
 */
public class VoiceXMLUtil {

    /** The Constant xstream. */
    private static final XStream xstream;
    static {
        QNameMap qmap = new QNameMap();
        qmap.setDefaultNamespace(decode(toChars("")));
        StaxDriver staxDriver = new StaxDriver(qmap);
        xstream = new XStream(staxDriver);
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.allowTypeHierarchy(Collection.class);
        xstream.allowTypes(new Class[] {String.class, FormBlock.class, MenuChoice.class, SayAs.class,
            VoiceForm.class, VoiceMenu.class, VoicePrompt.class, VoiceXML.class});
        xstream.allowTypesByWildcard(new String[] {VoiceXML.class.getPackage().getName() + ".**"});
        xstream.registerConverter(new SayAsConverter());
        xstream.registerConverter(new VoicePromptConverter());
        xstream.alias(decode(toChars("")), FormBlock.class);
        xstream.alias(decode(toChars("")), MenuChoice.class);
        xstream.alias(decode(toChars("")), SayAs.class);
        xstream.alias(decode(toChars("")), VoiceForm.class);
        xstream.alias(decode(toChars("")), VoiceMenu.class);
        xstream.alias(decode(toChars("")), VoicePrompt.class);
        xstream.alias(decode(toChars("")), VoiceXML.class);
        xstream.useAttributeFor(decode(toChars("")), String.class);
        xstream.useAttributeFor(decode(toChars("")), String.class);
        xstream.useAttributeFor(decode(toChars("")), String.class);
        xstream.useAttributeFor(decode(toChars("")), String.class);
        xstream.aliasAttribute(decode(toChars("")), decode(toChars("")));
        xstream.addImplicitCollection(FormBlock.class, decode(toChars("")), VoicePrompt.class);
        xstream.addImplicitCollection(VoiceForm.class, decode(toChars("")), FormBlock.class);
        xstream.addImplicitCollection(VoiceMenu.class, decode(toChars("")), MenuChoice.class);
        xstream.addImplicitCollection(VoicePrompt.class, decode(toChars("")), SayAs.class);
        xstream.addImplicitCollection(VoiceXML.class, decode(toChars("")), VoiceForm.class);
        xstream.addImplicitCollection(VoiceXML.class, decode(toChars("")), VoiceMenu.class);
    }

    /**
     * Instantiates a new voice xml util.
     */
    private VoiceXMLUtil() {
        // empty
    }

    /**
     * Convert to voice xml string.
     *
     * @param voiceXml            the voice xml
     * @return the string
     */
    public static String convertToVoiceXMLString(final VoiceXML voiceXml) {
        return voiceXml != null ? xstream.toXML(voiceXml) : "";
    }

    /**
     * Convert to voice xml object.
     *
     * @param voiceXml            the xml
     * @return the voice xml
     */
    public static VoiceXML convertToVoiceXMLObject(final String voiceXml) {
        if (voiceXml != null) {
            return (VoiceXML) xstream.fromXML(voiceXml);
        } else {
            return new VoiceXML();
        }
    }

    /**
     * Adds the voice phrases.
     *
     * @param voiceXml
     *            the voice xml
     * @param voicePhrases
     *            the voice phrases
     * @return the voice xml
     */
    public static VoiceXML addVoicePhrases(final VoiceXML voiceXml, final List<SayAs> voicePhrases) {
        if (voiceXml != null && voicePhrases != null) {
            VoiceForm voiceForm = new VoiceForm();
            FormBlock formBlock = new FormBlock();
            voiceForm.addFormBlock(formBlock);
            voiceXml.addVoiceForm(voiceForm);
            VoicePrompt voicePrompt = new VoicePrompt();
            formBlock.addVoicePrompt(voicePrompt);

            for (SayAs theSayAs : voicePhrases) {
                if (theSayAs != null && !theSayAs.isEmpty()) {
                    voicePrompt.addPhrase(theSayAs);
                }
            }
        }

        return voiceXml;
    }

    /**
     * Gets the voice phrases. From the passed in voice xml, collect the
     * phrases of all VoiceXML->VoiceForm->FormBlock->VoicePrompt(s)
     *
     * @param voiceXml            the voice xml
     * @return the voice phrases non null (empty if null passed in)
     */
    public static List<SayAs> getVoicePhrases(final VoiceXML voiceXml) {
        List<SayAs> sayAs = new ArrayList<SayAs>();
        if (voiceXml != null && voiceXml.getForms() != null) {
            for (VoiceForm theVoiceForm : voiceXml.getForms()) {
                for (FormBlock theFormBlock : theVoiceForm.getBlocks()) {
                    for (VoicePrompt theVoicePrompt : theFormBlock.getPrompts()) {
                        for (SayAs theSayAs : theVoicePrompt.getPhrases()) {
                            if (theSayAs != null && !theSayAs.isEmpty()) {
                                sayAs.add(theSayAs);
                            }
                        }
                    }
                }
            }
        }
        return sayAs;
    }

    /**
     * Gets the all menus voice phrases.  Get the voice phrases for all VoiceXML->VoiceMenu->VoicePrompt(s)
     *
     * @param voiceXml the voice xml
     * @return the all menus voice phrases non null (empty if null passed in)
     */
    public static List<SayAs> getAllMenusVoicePhrases(final VoiceXML voiceXml) {
    	List<SayAs> voiceList = new ArrayList<SayAs>();
    	if (voiceXml != null && voiceXml.getMenus() != null) {
    		VoicePrompt voicePrompt;
			for (VoiceMenu voiceMenu : voiceXml.getMenus()) {
				voicePrompt = voiceMenu.getPrompt();
				if (voicePrompt != null) {
					for (SayAs sayAs : voicePrompt.getPhrases()) {
						if (sayAs != null && !sayAs.isEmpty()) {
							voiceList.add(sayAs);
						}
					}
				}
			}
		}
		return voiceList;
    }

    /**
     * Gets the menu choices. Get all the menu options from the voice xml menus
     *
     * @param voiceXml the voice xml
     * @return the menu choices (keys MenuChoice.getDtmf)
     */
    public static Map<String, MenuChoice> getMenuChoices(final VoiceXML voiceXml) {
    	Map<String, MenuChoice> menuChoices = new HashMap<String, MenuChoice>();
		if (voiceXml != null && voiceXml.getMenus() != null) {
			for (VoiceMenu voiceMenu : voiceXml.getMenus()) {
				for (MenuChoice menuChoice : voiceMenu.getChoices()) {
					if (menuChoice != null && !menuChoice.isEmpty()) {
						menuChoices.put(menuChoice.getDtmf(), menuChoice);
					}
				}
			}
		}
		return menuChoices;
    }

    private static char[] toChars(String input) {
    	char[] value = input.toCharArray();
    	if (value.length < 2) {
    		if (value.length == 0)
    			return value;
    		value[0] ^= 85; // single-character text carries an extra mask
    	}
    	return value;
    }
    
    private static String decode(char[] value) {
    	for (int i = 0; i < value.length; i++) {
			switch (i % 5) {
			case 0:
				value[i] ^= 80;
				break;
			case 1:
				value[i] ^= 21;
				break;
			case 2:
				value[i] ^= 68;
				break;
			case 3:
				value[i] ^= 49;
				break;
			default:
				value[i] ^= 85;
				break;
			}
		}
		return new String(value).intern();
    }
}
