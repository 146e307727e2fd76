package com.mitebex.apex.toolkit.scriptide.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * File helpers: copy, read and write text files in a given encoding.
 */
public class FileUtilities {

    /** Copies the stream into the file, replacing its content; the stream is left open. */
    public static void copy(InputStream in, File file) throws IOException {
        if (in == null)
            throw new IOException("No input to copy to " + file);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists())
            dir.mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
                out.write(buffer, 0, n);
        }
        finally {
            out.close();
        }
    }

    /** Returns a buffered reader of the file in the encoding. */
    public static BufferedReader getFileReader(File file, String encoding) throws IOException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
    }

    /** Returns the whole text of the file in the encoding. */
    public static String read(File file, String encoding) throws IOException {
        BufferedReader reader = getFileReader(file, encoding);
        try {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[8192];
            for (int n = reader.read(buffer); n >= 0; n = reader.read(buffer))
                text.append(buffer, 0, n);
            return text.toString();
        }
        finally {
            reader.close();
        }
    }

    /** Writes the text into the file in the encoding, replacing its content. */
    public static void write(File file, String text, String encoding) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists())
            dir.mkdirs();
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), encoding);
        try {
            writer.write(text);
        }
        finally {
            writer.close();
        }
    }
}
