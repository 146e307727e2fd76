package com.mitebex.apex.services.view;

/**
 * Reads the languages and locales of the system.
 */
public interface LocaleService {
}
