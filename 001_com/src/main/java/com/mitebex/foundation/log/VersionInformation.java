package com.mitebex.foundation.log;

/**
 * Version of the running software, from the implementation version in the jar manifest.
 */
public class VersionInformation {

    /** Version reported when the classes do not come from a jar with a manifest version. */
    public static final String UNKNOWN_VERSION = "unknown";

    /** Returns the software version. */
    public String getVersionString() {
        Package pkg = VersionInformation.class.getPackage();
        String version = pkg == null ? null : pkg.getImplementationVersion();
        return version == null ? UNKNOWN_VERSION : version;
    }
}
