/*
 * Static-only holder; the private constructor throws, so the class cannot be instantiated.
 */
package com.rm.base.util;

public final class CleanUtils {
    private CleanUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
