package com.mitebex.foundation.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * File helpers: reading text in a given encoding, listing and deleting.
 */
public final class FileUtilities {

    private static final int BUFFER_SIZE = 8192;

    private FileUtilities() {
    }

    /** Opens a buffered reader on the file in the given character encoding. */
    private static BufferedReader getFileReader(File file, String encoding) throws IOException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
    }

    /** Reads the whole file as text in the given character encoding. */
    public static String read(File file, String encoding) throws IOException {
        Reader reader = getFileReader(file, encoding);
        try {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[BUFFER_SIZE];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                text.append(buffer, 0, n);
            }
            return text.toString();
        } finally {
            reader.close();
        }
    }

    /** Lists the files of a directory whose names end with the given suffix, sorted by name. */
    public static File[] listFiles(File directory, final String suffix) throws IOException {
        if (!directory.isDirectory()) {
            throw new FileNotFoundException(directory.getPath());
        }
        File[] files = directory.listFiles(f -> f.isFile() && f.getName().endsWith(suffix));
        if (files == null) {
            throw new IOException(directory.getPath());
        }
        java.util.Arrays.sort(files);
        return files;
    }

    /**
     * Deletes a file or a directory with all its contents.
     * @return true if the file is gone afterwards, false if it did not exist
     */
    public static boolean delete(File file) throws IOException {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete()) {
            throw new IOException("Could not delete " + file.getPath());
        }
        return true;
    }
}
