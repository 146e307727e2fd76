package com.mitebex.apex.services.view;

import java.util.Properties;

/**
 * Reads the global constants.
 */
public interface GlobalConstantsService {

    /** Returns the global constants, by name. */
    Properties getGlobalConstantsAsProperties();
}
