package com.mitebex.apex.install;

/**
 * Holds the pass counter that the installer's steps share.
 */
public class LicenseAdder {

    /** Pass counter of the installer's steps. */
    public static int z;
}
