package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;

/**
 * Resource service: the file names under which recordings and organization resources are stored.
 */
public class ResourceServiceImpl extends AlarmPointObject {

    /**
     * Returns the base file name of a recording: its name, trimmed and in lower case, made safe to store
     * (see {@link #makeDatastoreFileName(String)}).
     */
    public static String buildRecordingFileName(String recordingName) {
        return makeDatastoreFileName(recordingName.trim().toLowerCase());
    }

    /**
     * Returns a name safe to use as a file or folder name in the data store: every character that is not
     * a letter, digit, dash or underscore becomes an underscore.
     */
    public static String makeDatastoreFileName(String name) {
        StringBuilder builder = new StringBuilder(name.length());
        for (char c : name.toCharArray()) {
            builder.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' ? c : '_');
        }
        return builder.toString();
    }
}
