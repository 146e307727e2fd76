package com.mitebex.apex.licensing;

/**
 * The components a licence can grant, each under the numeric id that licence codes carry.
 * Version components say which edition is licensed; HAS_ components switch a feature on;
 * NUMBER_OF_ components limit a count.
 */
public enum LicensedComponent {
    VERSION_EXPRESS(1),
    VERSION_STANDARD(2),
    NUMBER_OF_USERS(3),
    NUMBER_OF_ORGS(4),
    NUMBER_OF_EVENT_DOMAINS(5),
    NUMBER_OF_SUBSCRIPTION_PANELS(6),
    NUMBER_OF_LANGUAGES(7),
    NUMBER_OF_MOBILE_GATEWAY_USERS(8),
    HAS_ROLE_SUPPORT_USER(9),
    HAS_APPLE_PUSH(10),
    HAS_EPIC(11);

    private final int id;

    LicensedComponent(int id) {
        this.id = id;
    }

    /** Returns the numeric id of the component. */
    public int getId() {
        return id;
    }

    /** Tells whether the component licenses an edition (a version) of the product. */
    public boolean isVersion() {
        return this == VERSION_EXPRESS || this == VERSION_STANDARD;
    }

    /** Tells whether the component is the express edition. */
    public boolean isVersionExpress() {
        return this == VERSION_EXPRESS;
    }

    /**
     * Returns the component with the given numeric id.
     * @throws IllegalArgumentException if no component has that id
     */
    public static LicensedComponent valueOf(Integer id) {
        if (id != null) {
            for (LicensedComponent component : values()) {
                if (component.id == id.intValue()) {
                    return component;
                }
            }
        }
        throw new IllegalArgumentException("No licensed component has id " + id);
    }
}
