package com.mitebex.foundation.licensing.encryption;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.zip.CRC32;

import com.mitebex.foundation.FoundationObject;

/**
 * Encoding primitives of licence data: Base64 text, values scrambled by xor with a key, CRC-32 checksums.
 */
public class LicenseSecurity extends FoundationObject {

    /** Decodes Base64 text (line breaks allowed). */
    public static class Decoder {

        /** Returns the bytes that the Base64 text stands for. */
        public byte[] decodeBuffer(String text) throws IOException {
            try {
                return Base64.getMimeDecoder().decode(text);
            } catch (IllegalArgumentException e) {
                throw new IOException(e.getMessage(), e);
            }
        }
    }

    private final SecureRandom random = new SecureRandom();

    /** Returns the Base64 decoder. */
    protected Decoder getDecoder() {
        return new Decoder();
    }

    /** Swaps upper and lower case of the letters; applying it twice gives the text back. */
    protected String toggleScramble(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (Character.isUpperCase(c)) {
                chars[i] = Character.toLowerCase(c);
            } else if (Character.isLowerCase(c)) {
                chars[i] = Character.toUpperCase(c);
            }
        }
        return new String(chars);
    }

    /** Scrambles (or unscrambles) an int with the key. */
    protected int xor(int value, int key) {
        return value ^ key;
    }

    /** Scrambles (or unscrambles) a long with the key, spread over both halves. */
    protected long xor(long value, int key) {
        long spread = ((long) key << 32) | (key & 0xffffffffL);
        return value ^ spread;
    }

    /** Returns the CRC-32 checksum of an install date. */
    protected long createCRC32Checksum(long installDate) {
        CRC32 crc = new CRC32();
        crc.update(ByteBuffer.allocate(8).putLong(installDate).array());
        return crc.getValue();
    }

    /** Returns the CRC-32 checksum of the parts of a licence. */
    protected long createCRC32Checksum(int key, Integer id, Integer value, Date expiry) {
        ByteBuffer buffer = ByteBuffer.allocate(20);
        buffer.putInt(key);
        buffer.putInt(id == null ? 0 : id.intValue());
        buffer.putInt(value == null ? 0 : value.intValue());
        buffer.putLong(expiry == null ? 0L : expiry.getTime());
        CRC32 crc = new CRC32();
        crc.update(buffer.array());
        return crc.getValue();
    }

    /** Encodes an install date: a random key, the scrambled date and its scrambled checksum, as Base64. */
    public String encodeInstall(long installDate) {
        try {
            int key = random.nextInt();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(key);
            out.writeLong(xor(installDate, key));
            out.writeLong(xor(createCRC32Checksum(installDate), key));
            out.close();
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
