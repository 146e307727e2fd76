package com.mitebex.foundation.utility;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts looked up in several resource bundles, the first bundle that has a key winning.
 */
public class Resources {

    private final List<ResourceBundle> bundles = new ArrayList<ResourceBundle>();

    /** Loads the bundles with the given base names, in order of precedence. */
    public Resources(String[] bundleNames) {
        for (String name : bundleNames) {
            bundles.add(ResourceBundle.getBundle(name));
        }
    }

    /** Returns the text of the key from the first bundle that has it. */
    public String getString(String key) {
        for (ResourceBundle bundle : bundles) {
            if (bundle.containsKey(key)) {
                return bundle.getString(key);
            }
        }
        throw new MissingResourceException("No resource for key " + key, Resources.class.getName(), key);
    }
}
