/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanmenix.iot.headset.tl.internal.message.utils;

public class CRCUtil {
}
