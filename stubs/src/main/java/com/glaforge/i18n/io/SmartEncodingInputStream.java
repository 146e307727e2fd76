/*
 * Stand-in: the library that provides this class is served by no Maven registry. This is a small
 * replacement written for the project (ImportFileReader); it guesses the character encoding of a stream
 * from a byte order mark, else by checking whether the first bytes are valid UTF-8, else falls back to
 * windows-1252 (ISO-8859-1 when that is not available).
 */
package com.glaforge.i18n.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * An input stream that guesses its character encoding and gives a reader that decodes it.
 */
public class SmartEncodingInputStream extends InputStream {

    /** Number of bytes looked at to guess the encoding. */
    public static final int BUFFER_LENGTH_4KB = 4096;

    private final BufferedInputStream in;
    private final Charset encoding;
    private final int bomLength;

    /** Wraps the stream and guesses its encoding from the first 4 KB. */
    public SmartEncodingInputStream(InputStream is) throws IOException {
        this(is, BUFFER_LENGTH_4KB);
    }

    /** Wraps the stream and guesses its encoding from the first bytes (at most bufferLength). */
    public SmartEncodingInputStream(InputStream is, int bufferLength) throws IOException {
        this.in = new BufferedInputStream(is, Math.max(bufferLength, 4));
        in.mark(bufferLength);
        byte[] head = new byte[bufferLength];
        int length = 0;
        int n;
        while (length < bufferLength && (n = in.read(head, length, bufferLength - length)) != -1) {
            length += n;
        }
        in.reset();

        if (length >= 3 && (head[0] & 0xff) == 0xef && (head[1] & 0xff) == 0xbb && (head[2] & 0xff) == 0xbf) {
            encoding = StandardCharsets.UTF_8;
            bomLength = 3;
        } else if (length >= 2 && (head[0] & 0xff) == 0xfe && (head[1] & 0xff) == 0xff) {
            encoding = StandardCharsets.UTF_16BE;
            bomLength = 2;
        } else if (length >= 2 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xfe) {
            encoding = StandardCharsets.UTF_16LE;
            bomLength = 2;
        } else if (isUtf8(head, length, length == bufferLength)) {
            encoding = StandardCharsets.UTF_8;
            bomLength = 0;
        } else {
            encoding = Charset.isSupported("windows-1252") ? Charset.forName("windows-1252") : StandardCharsets.ISO_8859_1;
            bomLength = 0;
        }
        in.skip(bomLength);
    }

    /**
     * Tells whether the bytes are valid UTF-8; a sequence cut off at the end of a full buffer is allowed.
     */
    static boolean isUtf8(byte[] bytes, int length, boolean truncated) {
        int i = 0;
        while (i < length) {
            int b = bytes[i] & 0xff;
            int following;
            if (b < 0x80) {
                following = 0;
            } else if (b >= 0xc2 && b <= 0xdf) {
                following = 1;
            } else if (b >= 0xe0 && b <= 0xef) {
                following = 2;
            } else if (b >= 0xf0 && b <= 0xf4) {
                following = 3;
            } else {
                return false;
            }
            for (int k = 1; k <= following; k++) {
                if (i + k >= length) {
                    return truncated;
                }
                if ((bytes[i + k] & 0xc0) != 0x80) {
                    return false;
                }
            }
            i += following + 1;
        }
        return true;
    }

    /** Returns the guessed encoding. */
    public Charset getEncoding() {
        return encoding;
    }

    /** Returns a reader that decodes the stream (without its byte order mark) in the guessed encoding. */
    public Reader getReader() {
        return new InputStreamReader(this, encoding);
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
