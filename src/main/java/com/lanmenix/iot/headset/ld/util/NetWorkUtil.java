/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanmenix.iot.headset.ld.util;

public class NetWorkUtil {

}
