package com.mitebex.apex.toolkit.scriptide.datamodel.config;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * The user's editor settings: font, tab size, syntax colours and keywords, read from a properties file
 * over the defaults that ship with the editor.
 */
public class ConfigModel {

    /** Resource of the default settings. */
    public static final String DEFAULTS = "com/mitebex/apex/toolkit/scriptide/resources/config.properties";

    /** The settings. */
    private final Properties properties = new Properties();

    /** Creates the default settings. */
    public ConfigModel() throws IOException {
        InputStream in = ConfigModel.class.getClassLoader().getResourceAsStream(DEFAULTS);
        if (in != null) {
            try {
                properties.load(in);
            }
            finally {
                in.close();
            }
        }
    }

    /** Reads the settings file over the defaults. */
    public ConfigModel(File file) throws IOException {
        this();
        InputStream in = new FileInputStream(file);
        try {
            properties.load(in);
        }
        finally {
            in.close();
        }
    }

    /** Returns the setting, or the default value. */
    private String get(String key, String defaultValue) {
        String value = properties.getProperty(key);
        return value == null || value.trim().length() == 0 ? defaultValue : value.trim();
    }

    /** Returns the font of the editor. */
    public Font getFont() {
        return new Font(get("editor.font.name", Font.MONOSPACED), Font.PLAIN, Integer.parseInt(get("editor.font.size", "12")));
    }

    /** Returns the colour of plain text. */
    public Color getTextColor() {
        return parseColor(get("color.text", "0,0,0"));
    }

    /** Returns the colour of keywords. */
    public Color getKeywordColor() {
        return parseColor(get("color.keyword", "0,0,160"));
    }

    /** Returns the colour of comments. */
    public Color getCommentColor() {
        return parseColor(get("color.comment", "0,128,0"));
    }

    /** Returns the colour of string literals. */
    public Color getStringColor() {
        return parseColor(get("color.string", "160,0,0"));
    }

    /** Returns the keywords of the script language. */
    public Set<String> getKeywords() {
        Set<String> keywords = new HashSet<String>();
        for (String word : get("keywords", "").split("[\\s,]+"))
            if (word.length() > 0)
                keywords.add(word);
        return Collections.unmodifiableSet(keywords);
    }

    /** Parses a colour written as red,green,blue. */
    static Color parseColor(String value) {
        String[] parts = value.split("\\s*,\\s*");
        if (parts.length != 3)
            throw new IllegalArgumentException("Not a colour (red,green,blue): " + value);
        return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    }
}
