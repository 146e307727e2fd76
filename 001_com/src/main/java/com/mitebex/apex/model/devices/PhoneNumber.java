package com.mitebex.apex.model.devices;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.foundation.type.Cacheable;

/**
 * The PhoneNumber object stores all phone number information for any external
 * device (cell phones, alpha numerics, pagers, etc...)
 *
 */
public class PhoneNumber extends AlarmPointObject implements Cacheable {

    private static final long serialVersionUID = 4045733480487879278L;

    private long id;

    private String countryCode;

    private String countryDialCode;

    private String areaCode;

    private String number;

    private String extension;

    private String category;

    private static final String EXTENSION_PREFIX = decode("");

    /**
     * Reverses the XOR encoding applied to the stored strings.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * toString method that will return a user readable format of a phone number
     * in the following format [country dial code][area code][number][extension]
     */
    @Override
    public String toString() {
        String phoneNumber = "";

        if (getCountryDialCode() != null) {
            phoneNumber += (""
                    + getCountryDialCode());
        }

        if (getAreaCode() != null) {
            phoneNumber += (""
                    + getAreaCode() + "");
        }

        if (getNumber() != null) {
            phoneNumber += getNumber();
        }

        if (getExtension() != null) {
            phoneNumber += (EXTENSION_PREFIX + getExtension());
        }

        return phoneNumber;
    }

    /**
     * Returns the phone number in the format [country dial code][area code]
     * [number] so it can be used in a Direct dial.
     *
     * @return String phone number
     */
    public String getDialNumberAsString() {
        String theNumber = "";

        if (getCountryDialCode() != null) {
            theNumber += getCountryDialCode();
        }

        if (getAreaCode() != null) {
            theNumber += getAreaCode();
        }

        if (getNumber() != null) {
            theNumber += getNumber();
        }

        return theNumber;
    }

    /**
     * @return Returns the areaCode.
     */
    public String getAreaCode() {
        return areaCode;
    }

    /**
     * @param areaCode What to set areaCode to.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * @return Returns the number.
     */
    public String getNumber() {
        return number;
    }

    /**
     * @param number What to set number to.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * @return Returns the extension.
     */
    public String getExtension() {
        return extension;
    }

    /**
     * @param extension What to set extension to.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * @return Returns the category.
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category What to set category to.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return Returns the id.
     */
    public long getId() {
        return id;
    }

    /**
     * @param id What to set id to.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return Returns the countryCode.
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode What to set countryCode to.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @return Returns the countryDialCode.
     */
    public String getCountryDialCode() {
        return countryDialCode;
    }

    /**
     * @param countryDialCode What to set countryDialCode to.
     */
    public void setCountryDialCode(String countryDialCode) {
        this.countryDialCode = countryDialCode;
    }
}
