package com.mitebex.foundation.utility;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers for turning checked exceptions into runtime ones and for closing resources quietly.
 */
public final class ExceptionUtility {

    private ExceptionUtility() {
    }

    /** Returns the throwable as a runtime exception: itself if it is one, else wrapped. */
    public static RuntimeException recastToRuntime(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new RuntimeException(t);
    }

    /** Throws a runtime exception with the given message that wraps the throwable. */
    public static void rethrowAsRuntimeWithMessage(String message, Throwable t) {
        throw new RuntimeException(message, t);
    }

    /** Closes the resource, ignoring failures; does nothing for null. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more can be done
            }
        }
    }
}
