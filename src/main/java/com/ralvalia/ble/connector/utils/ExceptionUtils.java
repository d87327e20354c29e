/*
 * Turns a throwable into the full text printStackTrace writes, so one log line can carry it; null
 * gives an empty string.
 */
package com.ralvalia.ble.connector.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /** The throwable's stack trace as text, for log lines. */
    public static String getStackMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        // printStackTrace also writes the causes, so nested failures show up in the text too.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
