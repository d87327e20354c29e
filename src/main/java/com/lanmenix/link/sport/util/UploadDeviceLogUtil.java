/*
 * Declares an empty utility class with no fields or methods.
 */
package com.lanmenix.link.sport.util;

public class UploadDeviceLogUtil {
}
