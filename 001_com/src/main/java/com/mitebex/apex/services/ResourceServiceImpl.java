package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;

/**
 * Resource service: the file names under which recordings and organization resources are stored.
 */
public class ResourceServiceImpl extends AlarmPointObject {

    /** Extension of the recording files. */
    public static final String RECORDING_EXTENSION = ".wav";

    /**
     * Returns the base file name of a recording: its name in lower case, with every character that is not a
     * letter, digit, dash or underscore replaced by an underscore, and the recording extension.
     */
    public static String buildRecordingFileName(String recordingName) {
        return makeDatastoreFileName(recordingName.trim().toLowerCase()) + RECORDING_EXTENSION;
    }

    /** Returns a name safe to use as a file or folder name in the data store. */
    public static String makeDatastoreFileName(String name) {
        StringBuilder builder = new StringBuilder(name.length());
        for (char c : name.toCharArray()) {
            builder.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' ? c : '_');
        }
        return builder.toString();
    }
}
