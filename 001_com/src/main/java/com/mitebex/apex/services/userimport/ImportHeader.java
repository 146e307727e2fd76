package com.mitebex.apex.services.userimport;

/**
 * A column of an import file. Static columns (one per file, such as the user's name) are named by their
 * header type; dynamic columns (custom fields, devices) carry a description of their own.
 */
public class ImportHeader {

    /** The kinds of import columns. */
    public enum HeaderType {
        TARGET_NAME(true),
        FIRST_NAME(true),
        LAST_NAME(true),
        SITE(true),
        CUSTOM_FIELD(false),
        DEVICE(false);

        private final boolean staticType;

        HeaderType(boolean staticType) {
            this.staticType = staticType;
        }

        /** Tells whether the column appears once per file under a fixed name. */
        public boolean isStaticType() {
            return staticType;
        }

        /** Returns the name of the column in the file. */
        public String getExternalForm() {
            return name();
        }
    }

    private final HeaderType headerType;
    private final String description;

    /** Creates the header of a static column. */
    public ImportHeader(HeaderType headerType) {
        this(headerType, headerType.getExternalForm());
    }

    /** Creates the header of a column with its description (the column name in the file). */
    public ImportHeader(HeaderType headerType, String description) {
        this.headerType = headerType;
        this.description = description;
    }

    /** Returns the column name in the file. */
    public String getDescription() {
        return description;
    }
}
