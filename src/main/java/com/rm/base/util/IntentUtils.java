/*
 * Static-only holder; the private constructor throws, so the class cannot be instantiated.
 */
package com.rm.base.util;

/**
 * Intent相关的工具类
 */
public final class IntentUtils {

    private IntentUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
