package com.mitebex.foundation.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses serializable objects into gzip bytes and back.
 */
public final class CompressionUtility {

    private CompressionUtility() {
    }

    /** Serializes the object and gzips the result. */
    public static byte[] compress(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(bytes));
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
        return bytes.toByteArray();
    }

    /** Reads back an object written by {@link #compress(Object)}. */
    public static Object uncompress(byte[] compressed) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(compressed)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
