package com.mitebex.foundation.utility;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * String helpers: emptiness checks, checksums, salted password hashes and case changes.
 */
public final class StringUtility {

    /** Character encodings of short messages. */
    public enum Encoding {
        /** GSM 7-bit default alphabet. */
        SEVEN_BIT,
        /** 8-bit data. */
        EIGHT_BIT,
        /** UCS-2 (16 bits a character). */
        UCS2
    }

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringUtility() {
    }

    /** Tells whether a string is null, empty or only white space. */
    public static boolean isEmptyString(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** Throws the given exception when the string is empty (see {@link #isEmptyString(String)}). */
    public static void checkEmptyString(String value, RuntimeException failure) {
        if (isEmptyString(value)) {
            throw failure;
        }
    }

    /** Returns the string with its first letter in upper case and the rest in lower case. */
    public static String initialUpperCase(String value) {
        if (value == null || value.length() == 0) {
            return value;
        }
        return value.substring(0, 1).toUpperCase(Locale.ENGLISH) + value.substring(1).toLowerCase(Locale.ENGLISH);
    }

    /** Returns the string forms of the given values, in order. */
    public static List<String> asStringList(Collection<?> values) {
        List<String> result = new ArrayList<String>();
        if (values != null) {
            for (Object value : values) {
                result.add(value == null ? null : value.toString());
            }
        }
        return result;
    }

    /** Returns the string forms of the given values, in order. */
    public static List<String> asStringList(Object... values) {
        return values == null ? new ArrayList<String>() : asStringList(Arrays.asList(values));
    }

    /** Returns the CRC-32 checksum (hexadecimal) of the string's bytes in the given character set. */
    public static String getChecksum(String value, String charsetName) throws UnsupportedEncodingException {
        CRC32 crc = new CRC32();
        crc.update(value.getBytes(charsetName));
        return Long.toHexString(crc.getValue());
    }

    /** Tells whether the checksum matches the string's bytes in the given character set. */
    public static boolean isValidChecksum(String value, String charsetName, String checksum)
            throws UnsupportedEncodingException {
        return checksum != null && checksum.equalsIgnoreCase(getChecksum(value, charsetName));
    }

    /** Returns the salted SHA-256 hash of a password, as lower-case hexadecimal. */
    public static String encrypt(String password, byte[] salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            if (salt != null) {
                digest.update(salt);
            }
            return toHex(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns the bytes as lower-case hexadecimal. */
    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            chars[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }
}
