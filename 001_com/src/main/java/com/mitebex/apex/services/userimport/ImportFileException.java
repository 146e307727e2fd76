package com.mitebex.apex.services.userimport;

/**
 * Marks the exceptions that reading or writing an import file raises.
 */
public interface ImportFileException {
}
