/*
 * A class with no members apart from its implicit default constructor.
 */
package com.lanmenix.iot.headset.wm.spplibrary.utils;

public class SimpleDateUtils {
}
