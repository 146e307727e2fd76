package com.mitebex.apex;

import com.mitebex.apex.exceptions.AlarmPointNullArgumentException;
import com.mitebex.foundation.FoundationObject;

/**
 * Base of the AlarmPoint classes: the foundation log helpers, the validity hook and the shared static flag {@code z}.
 */
public class AlarmPointObject extends FoundationObject {

    /** Shared flag that the code reads and toggles. */
    public static boolean z;

    /**
     * Checks that this object may still be used. The base object is always usable; subclasses whose objects
     * can become unusable (for example a purged event) override it to throw {@link IllegalStateException}.
     */
    protected void ensureValid() {
    }

    /**
     * Checks that a parameter is given.
     *
     * @throws AlarmPointNullArgumentException if the parameter is null
     */
    protected void ensureValidParameter(Object parameter) {
        if (parameter == null) {
            throw new AlarmPointNullArgumentException(getClass().getSimpleName() + ": a required parameter is null");
        }
    }
}
