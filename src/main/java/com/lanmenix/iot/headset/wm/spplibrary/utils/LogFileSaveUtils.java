/*
 * A final class with no members, so it cannot be subclassed.
 */
package com.lanmenix.iot.headset.wm.spplibrary.utils;

public final class LogFileSaveUtils {
}
