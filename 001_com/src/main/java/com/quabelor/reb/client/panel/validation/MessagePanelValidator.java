/*
 * Validates a message panel: name and description lengths, whether the visibility flags of items
 * in the handling-options section agree with the voice-mail options visible in a list property,
 * the digit format of duration defaults, and whether a device filter has any devices. Each public
 * check returns a new ValidationResult labelled from a shared string table and adds error messages
 * to it. The helpers work as a chain: find the first HANDLING_OPTIONS section, then an item whose
 * property name starts with a given prefix, then whether a given option value is both present and
 * visible in that item's list. The string table and the digit pattern are both set once in the
 * static initializer.
 */
package com.quabelor.reb.client.panel.validation;

import com.mitebex.apex.services.node.VoiceMailOptions;
import com.quabelor.reb.client.deploy.DeviceFilter;
import com.quabelor.reb.client.panel.MessagePanel;
import com.quabelor.reb.client.panel.PanelSection;
import com.quabelor.reb.client.panel.PanelSectionItem;
import com.quabelor.reb.client.panel.PanelSectionType;
import com.quabelor.reb.client.properties.ListPossibleValue;
import com.quabelor.reb.client.properties.ListTextProperty;
import com.quabelor.reb.client.properties.PropertyBaseType;
import com.quabelor.reb.client.validation.ValidationHelper;
import com.quabelor.reb.client.validation.ValidationResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessagePanelValidator implements Serializable {

    /**
     * The static initializer below runs after this field initializer and assigns it again, so
     * isDigits always matches against the value from that block.
     */
    private static String DIGITS_EXP = "";
    static {
        // Eleven entries; each index is fixed by its position, and the checks below pick their
        // labels and messages by those indices.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = fromXorChars(toXorChars(encoded[i]));
        }
        strings = decoded;

        // Goes through the same two steps as the table entries, including the extra mask that
        // applies only to a one-character literal.
        DIGITS_EXP = fromXorChars(toXorChars(""));
    }

    /**
     * The name is read first, so a null panel fails at once. An empty name stops with one error;
     * otherwise a name over 100 characters adds the length error with parameter "100".
     */
    public ValidationResult validateName(MessagePanel messagePanel) {

        String name = messagePanel.getName();

        ValidationResult validationResult = new ValidationResult(strings[0]);

        if (ValidationHelper.isEmpty(name)) {
            validationResult.addErrorMessage(strings[1]);
            return validationResult;

        }

        if (ValidationHelper.isExceedMaxChars(name, 100)) {
            List<String> params = new ArrayList<String>();
            params.add(String.valueOf(100));
            validationResult.addErrorMessage(strings[2], params);
        }

        return validationResult;
    }

    public ValidationResult validateDescription(MessagePanel messagePanel) {
        String desc = messagePanel.getDescription();
        ValidationResult validationResult = new ValidationResult(strings[4]);

        // No emptiness check here; only the 2000-character limit, using the same length message as
        // validateName.
        if (ValidationHelper.isExceedMaxChars(desc, 2000)) {
            List<String> params = new ArrayList<String>();
            params.add(String.valueOf(2000));
            validationResult.addErrorMessage(strings[2], params);

        }

        return validationResult;

    }

    /**
     * Applies only when some section is a conference bridge and a handling section exists. It
     * passes only when hang-up is the single visible option among the four checked. For example,
     * hang-up visible with the other three hidden passes, while also making content visible adds
     * the error.
     */
    public ValidationResult validateHasConference(List<PanelSection> panelSections) {
        ValidationResult validationResult = new ValidationResult(strings[4]);

        if (validateHasType(panelSections,
                PanelSectionType.CONFERENCE_BRIDGE)) {
            PanelSection handling = getHandlingSection(panelSections);
            if (handling != null) {
                // Precondition: the handling section must hold an item whose property name starts
                // with strings[5] and whose property is a ListTextProperty; otherwise handleIVR is
                // null and getProperty throws, or the cast fails.
                PanelSectionItem handleIVR = getItemByName(handling,
                        strings[5]);
                ListTextProperty property = (ListTextProperty) handleIVR
                        .getProperty();
                boolean callBackVisible = isOptionVisible(property,
                        VoiceMailOptions
                                .getEventValue(VoiceMailOptions.CALLBACK));
                boolean hangupVisible = isOptionVisible(property, VoiceMailOptions
                        .getEventValue(VoiceMailOptions.HANG_UP));

                boolean contentCallBackVisible = isOptionVisible(property,
                        VoiceMailOptions
                                .getEventValue(VoiceMailOptions.CONTENT_AND_CALLBACK));
                boolean contentVisible = isOptionVisible(property, VoiceMailOptions
                                .getEventValue(VoiceMailOptions.CONTENT));

                // Non-short-circuit | on booleans gives the same result as || here, since all four
                // values are already computed.
                if ((callBackVisible | contentVisible | contentCallBackVisible)
                        | !hangupVisible) {

                    validationResult.addErrorMessage(strings[3]);
                }
            }
        }
        return validationResult;
    }

    /**
     * Returns true at the first section of the given type, and false when none matches or the list
     * is empty.
     */
    public boolean validateHasType(List<PanelSection> panelSections, PanelSectionType sectionType) {
        boolean hasType = true;

        for (PanelSection section : panelSections) {
            if (section.getSectionType() == sectionType) {
                hasType = true;
                return hasType;
            }

        }
        return false;
    }

    /**
     * Adds an error when the require-password item is visible but neither callback nor hang-up is
     * a visible option. Both the require-password item and the option item must exist in the
     * handling section, or a NullPointerException follows.
     */
    public ValidationResult validateRequirePasswordPossiblyOn(List<PanelSection> panelSections) {

        ValidationResult validationResult = new ValidationResult(strings[4]);
        PanelSection handling = getHandlingSection(panelSections);
        if (handling != null) {
            PanelSectionItem requirePassword = getItemByName(handling, strings[7]);
            PanelSectionItem handleIVR = getItemByName(handling, strings[5]);
            ListTextProperty property = (ListTextProperty) handleIVR.getProperty();
            
            boolean callBackVisible = isOptionVisible(property, VoiceMailOptions.getEventValue(VoiceMailOptions.CALLBACK));
            boolean hangupVisible = isOptionVisible(property, VoiceMailOptions.getEventValue(VoiceMailOptions.HANG_UP));

            if (requirePassword.isVisible() && !callBackVisible && !hangupVisible) {
                validationResult.addErrorMessage(strings[9]);
            }
        }

        return validationResult;
    }

    /**
     * Applies only when the require-password item is hidden and its default is true. The default
     * must be a non-null Boolean, or the cast or unboxing throws. The isError guard adds the
     * message only once, even when both content options are visible.
     */
    public ValidationResult validateRequirePasswordDefaultOn(List<PanelSection> panelSections) {

        ValidationResult validationResult = new ValidationResult(strings[4]);
        PanelSection handling = getHandlingSection(panelSections);
        if (handling != null) {
            PanelSectionItem requirePassword = getItemByName(handling, strings[7]);
            PanelSectionItem handleIVR = getItemByName(handling, strings[5]);
            ListTextProperty property = (ListTextProperty) handleIVR.getProperty();

            boolean contentCallBackVisible = isOptionVisible(property,
                            VoiceMailOptions.getEventValue(VoiceMailOptions.CONTENT_AND_CALLBACK));
            boolean contentVisible = isOptionVisible(property,
                         VoiceMailOptions.getEventValue(VoiceMailOptions.CONTENT));

            if (!requirePassword.isVisible() && (Boolean) requirePassword.getProperty().getDefaultValue()) {
                if (contentCallBackVisible) {
                    validationResult.addErrorMessage(strings[6]);
                }
                if (!validationResult.isError()) {
                    if (contentVisible) {
                        validationResult.addErrorMessage(strings[6]);
                    }
                }
            }
        }
        return validationResult;
    }

    private PanelSectionItem getItemByName(PanelSection panelSection, String name) {
        List<PanelSectionItem> items = panelSection.getItems();

        for (PanelSectionItem item : items) {

            // Prefix match in list order, so when the prefix fits several property names, the
            // earliest item wins.
            if (item.getProperty().getName().startsWith(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Scans the whole list without stopping and returns true if any entry with an equal value is
     * visible; a null entry value would throw in equals.
     */
    private boolean isOptionVisible(ListTextProperty property, String value) {
        boolean visible = false;

        List<ListPossibleValue> listValues = property.getPossibleValues();
        for (ListPossibleValue listValue : listValues) {
            if (listValue.getValue().equals(value) && listValue.isVisible()) {
                visible = true;
            }
        }
        return visible;
    }

    /**
     * Returns the first HANDLING_OPTIONS section in list order, or null if there is none, which
     * every caller treats as nothing to check.
     */
    private PanelSection getHandlingSection(List<PanelSection> panelSections) {

        for (PanelSection section : panelSections) {
            if (section.getSectionType() == PanelSectionType.HANDLING_OPTIONS) {
                return section;
            }
        }
        return null;
    }

    /**
     * Checks every DURATION item with a non-null default and adds one error per failing item, so
     * several bad durations add the same message several times.
     */
    public ValidationResult validateHandlingSection(List<PanelSection> panelSections) {

        ValidationResult validationResult = new ValidationResult(strings[4]);
        PanelSection handlingSection = getHandlingSection(panelSections);
        if (handlingSection != null) {
            
            List<PanelSectionItem> items = handlingSection.getItems();
            for (PanelSectionItem item : items) {

                PropertyBaseType baseType = item.getProperty().getBaseType();
                
                if (baseType == PropertyBaseType.DURATION) {
                    String defaultValue = item.getProperty()
                            .getDefaultValueAsString();
                    if (defaultValue != null) {
                        String key = "";
                        // Keeps only the text before the first occurrence of key; if key does not
                        // occur, indexOf returns -1 and substring throws
                        // StringIndexOutOfBoundsException.
                        defaultValue = defaultValue.substring(0,
                                defaultValue.indexOf(key));
                        if (!isDigits(defaultValue)) {
                            validationResult.addErrorMessage(strings[10]);
                        }
                    }
                }

            }
        }
        return validationResult;
    }

    /**
     * Null, empty or whitespace-only input is not digits; otherwise the trimmed value must wholly
     * match DIGITS_EXP, so " 12 " is tested as "12".
     */
    public static boolean isDigits(String value) {
        if (isEmptyString(value)) {
            return false;
        }
        return value.trim().matches(DIGITS_EXP);
    }

    /**
     * trim drops leading and trailing characters up to space, so a string of only tabs and spaces
     * counts as empty.
     */
    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0 || s.trim().length() == 0;
    }

    public ValidationResult validateDeviceFilter(DeviceFilter deviceFilter) {
        ValidationResult validationResult = new ValidationResult(strings[4]);
        // Fails only when the filter has neither selected nor visible devices; either one alone is
        // enough to pass.
        if (!deviceFilter.hasSelectedDevices() && !deviceFilter.hasVisibleDevices()) {
            validationResult.addErrorMessage(strings[8]);
        }
        return validationResult;
    }

    // single-character literals get an extra mask on their only character
    private static char[] toXorChars(String value) {
        // Changes the array in place and returns it. For a one-character literal, position 0 then
        // also gets key 116 in fromXorChars, so both masks apply in turn.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4d;
        }
        return chars;
    }

    // XOR-decodes an obfuscated string literal
    private static String fromXorChars(char[] chars) {
        // Changes the passed array in place; the key repeats every five positions, so position 9
        // uses 9 % 5 = 4 and key 77.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Assigned once by the static initializer above and read-only afterwards.
     */
    private static final String[] strings;

}
