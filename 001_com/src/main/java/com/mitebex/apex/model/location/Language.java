package com.mitebex.apex.model.location;

import com.mitebex.apex.model.AlarmPointModelObject;

/**
 * A language that the application can present.
 */
public class Language extends AlarmPointModelObject implements Comparable<Language> {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String description;

    /** Returns the code. */
    public String getCode() {
        return code;
    }

    /** Sets the code. */
    public void setCode(String code) {
        this.code = code;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the description. */
    public String getDescription() {
        return description;
    }

    /** Sets the description. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Orders languages by name, ignoring case. */
    @Override
    public int compareTo(Language other) {
        String mine = name == null ? "" : name;
        String theirs = other == null || other.getName() == null ? "" : other.getName();
        return mine.compareToIgnoreCase(theirs);
    }
}
