package com.quabelor.reb.helper;

/**
 * The Class UuidGeneratorHelper.
 */
public class UuidGeneratorHelper {

    /** The chars. */
private static final char[] CHARS = decode("").toCharArray();

    /**
     * Instantiates a new uuid generator helper.
     */
    private UuidGeneratorHelper() {
        // empty
    }

    /**
     * Uuid.
     * 
     * @param length
     *                   the length of the UUID
     * @return the string
     */
    public static String uuid(final int length) {
        return uuid(length, CHARS.length);
    }

    /**
     * Uuid.
     * 
     * @param length
     *                   the length of the UUID
     * @param range
     *                   the range of characters
     * @return the string
     */
    public static String uuid(final int length, final int range) {
        if (range > CHARS.length) {
            throw new IllegalArgumentException();
        }
        char[] uuid = new char[length];

        for (int i = 0; i < length; i++) {
            uuid[i] = CHARS[(int) (Math.random() * range)];
        }

        return new String(uuid);
    }

    /**
     * Uuid.
     *
     * @return the string
     */
    public static String uuid() {
        /*
         * random version 4 style uuid (36 characters in length)
         */

        char[] uuid = new char[36];

        uuid[8] = '-';
        uuid[13] = '-';
        uuid[18] = '-';
        uuid[23] = '-';

        uuid[14] = '4'; // per RFC4122, the version bits in position 14
        // should be set to 4

        for (int i = 0; i < 36; i++) {
            if (uuid[i] == 0) { // unset chars
                int r = (int) (Math.random() * 16);
                if (i == 19) { // per RFC4122, in position 19, the two most significant bits should be set to 0 and 1
                    // by anding with 0011 (011 after the cast) and oring with 1000) we get 10xx
                    uuid[i] = CHARS[(r & 0x3) | 0x8];
                } else {
                    // otherwise anything goes for the 4 random bits
                    uuid[i] = CHARS[(r & 0xF)]; // and with 1111 to keep the lowest four bits only
                }
            }
        }
        String str = new String(uuid);

        return str;
    }

    /**
     * Reverses the XOR masking of embedded text.
     *
     * @param encoded
     *                   the masked text
     * @return the plain text
     */
    private static String decode(final String encoded) {
        char[] value = encoded.toCharArray();
        for (int i = 0; i < value.length; i++) {
            switch (i % 5) {
            case 0:
                value[i] ^= 102;
                break;
            case 1:
                value[i] ^= 51;
                break;
            case 2:
                value[i] ^= 102;
                break;
            case 3:
                value[i] ^= 111;
                break;
            default:
                value[i] ^= 44;
                break;
            }
        }
        return new String(value).intern();
    }
}
